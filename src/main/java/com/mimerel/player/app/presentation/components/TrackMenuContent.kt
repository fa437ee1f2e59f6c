/*
 * Gives each track-menu, search, player-sheet and navigation control its visible content as a
 * small composable object. Every subclass keeps the Context passed to its constructor. When
 * invoked inside a composition, it emits either a Text label or a rounded Material icon whose
 * accessibility description comes from a string resource. Callers build an instance with a Context
 * and then call it like a function from composable code. Several variants produce identical output
 * and differ only by type.
 */
package com.mimerel.player.app.presentation.components

import android.content.Context
import androidx.compose.material.icons.Icons.Rounded
import androidx.compose.material.icons.rounded.AddToQueue
import androidx.compose.material.icons.rounded.Album
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Lyrics
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.SelectAll
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.TravelExplore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mimerel.lotus.community.R

/**
 * Sealed, so a `when` over its subclasses can be exhaustive; the constructor Context is the only
 * state an instance holds, and it is kept for the instance's whole lifetime.
 */
sealed class TrackMenuContent(
    protected val context: Context
) {
    /**
     * Declared as a composable invoke operator, so an instance is emitted by calling it directly,
     * as in PlayNext(context)(), and only from other composable code.
     */
    @Composable
    abstract operator fun invoke()

    /**
     * Text-only entry whose label is read through the stored Context on every composition, so it
     * comes from that Context's resources whichever Context the composition itself provides.
     */
    class PlayNext(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Text(
                text = context.getString(R.string.play_next)
            )
        }
    }

    /**
     * Same text-only pattern as PlayNext with no style or color passed, so Text uses its ambient
     * style.
     */
    class RemoveFromPlaylist(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Text(
                text = context.getString(R.string.remove_from_playlist)
            )
        }
    }

    /**
     * Text label for sharing, read from share_track.
     */
    class Share(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Text(
                text = context.getString(R.string.share_track)
            )
        }
    }

    /**
     * Text label from add_to_queue; AddSelectedToQueue reuses the same string as an icon
     * description.
     */
    class AddToQueue(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Text(
                text = context.getString(R.string.add_to_queue)
            )
        }
    }

    /**
     * Text label from add_to_playlist, the string AddSelectedToPlaylist also uses for its icon.
     */
    class AddToPlaylist(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Text(
                text = context.getString(R.string.add_to_playlist)
            )
        }
    }

    /**
     * First icon variant: icon variants look up their string through context.resources, and the
     * string is only the contentDescription, so it is given to accessibility services and never
     * drawn.
     */
    class GoToAlbum(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            // Tinted with the theme's onSurfaceVariant color; icons given no tint argument use
            // Icon's default content color instead.
            Icon(
                imageVector = Rounded.Album,
                contentDescription = context.resources.getString(
                    R.string.go_to_album
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Person icon with the same tint as GoToAlbum, described by go_to_artist.
     */
    class GoToArtist(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Person,
                contentDescription = context.resources.getString(
                    R.string.go_to_artist
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Info icon with the onSurfaceVariant tint, described by track_info.
     */
    class TrackInfo(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Info,
                contentDescription = context.resources.getString(
                    R.string.track_info
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Untinted Close icon described by the generic back string, unlike CloseSearch and
     * CreateTrackList, which use close_track_search.
     */
    class CloseTrackMenu(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Close,
                contentDescription = context.resources.getString(
                    R.string.back
                )
            )
        }
    }

    /**
     * Untinted TravelExplore icon described by search_library.
     */
    class TrackSearch(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.TravelExplore,
                contentDescription = context.resources.getString(
                    R.string.search_library
                )
            )
        }
    }

    /**
     * Untinted Settings icon described by settings.
     */
    class SettingsMenu(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Settings,
                contentDescription = context.resources.getString(
                    R.string.settings
                )
            )
        }
    }

    /**
     * Untinted upward arrow described by scroll_to_top.
     */
    class ScrollToTop(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.KeyboardArrowUp,
                contentDescription = context.resources.getString(
                    R.string.scroll_to_top
                )
            )
        }
    }

    /**
     * Untinted MyLocation icon described by scroll_to_current_track.
     */
    class ScrollToCurrentTrack(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.MyLocation,
                contentDescription = context.resources.getString(
                    R.string.scroll_to_current_track
                )
            )
        }
    }

    /**
     * Untinted SelectAll icon described by select_all.
     */
    class SelectAll(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.SelectAll,
                contentDescription = context.resources.getString(
                    R.string.select_all
                )
            )
        }
    }

    /**
     * Emits exactly what CloseSearch emits, a Close icon described by close_track_search, so on
     * screen the two look the same.
     */
    class CreateTrackList(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Close,
                contentDescription = context.resources.getString(
                    R.string.close_track_search
                )
            )
        }
    }

    /**
     * Untinted AddToQueue icon whose description repeats the label that the text-only AddToQueue
     * variant shows.
     */
    class AddSelectedToQueue(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.AddToQueue,
                contentDescription = context.resources.getString(
                    R.string.add_to_queue
                )
            )
        }
    }

    /**
     * Untinted PlaylistAdd icon described by add_to_playlist, like the AddToPlaylist text.
     */
    class AddSelectedToPlaylist(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.PlaylistAdd,
                contentDescription = context.resources.getString(
                    R.string.add_to_playlist
                )
            )
        }
    }

    /**
     * Close icon described by close_track_search, identical in output to CreateTrackList.
     */
    class CloseSearch(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Close,
                contentDescription = context.resources.getString(
                    R.string.close_track_search
                )
            )
        }
    }

    /**
     * Sort icon described by sort_order; SortOrder emits the same icon and string.
     */
    class SortTracks(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Sort,
                contentDescription = context.resources.getString(
                    R.string.sort_order
                )
            )
        }
    }

    /**
     * Identical output to SortTracks; the two differ only by type.
     */
    class SortOrder(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Sort,
                contentDescription = context.resources.getString(
                    R.string.sort_order
                )
            )
        }
    }

    /**
     * Lyrics icon tinted onSurfaceVariant, described by show_lyrics; SecondaryLyrics emits the
     * same content.
     */
    class Lyrics(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Lyrics,
                contentDescription = context.resources.getString(
                    R.string.show_lyrics
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * QueueMusic icon tinted onSurfaceVariant, described by show_queue; SecondaryPlayQueue emits
     * the same content.
     */
    class PlayQueue(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.QueueMusic,
                contentDescription = context.resources.getString(
                    R.string.show_queue
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Untinted back arrow described by close_lyrics_sheet; CloseCurrentPage uses the same arrow
     * with the back string.
     */
    class CloseLyricsSheet(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.ArrowBackIosNew,
                contentDescription = context.resources.getString(
                    R.string.close_lyrics_sheet
                )
            )
        }
    }

    /**
     * ExpandMore icon tinted onSurfaceVariant, described by close_player_sheet.
     */
    class CollapsePlayerSheet(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.ExpandMore,
                contentDescription = context.resources.getString(
                    R.string.close_player_sheet
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Timer icon tinted onSurfaceVariant, described by set_sleep_timer.
     */
    class SetSleepTimer(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Timer,
                contentDescription = context.resources.getString(
                    R.string.set_sleep_timer
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Same output as CollapsePlayerSheet; only the type differs.
     */
    class SecondaryCollapsePlayerSheet(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.ExpandMore,
                contentDescription = context.resources.getString(
                    R.string.close_player_sheet
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Same output as SetSleepTimer; only the type differs.
     */
    class SecondarySetSleepTimer(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Timer,
                contentDescription = context.resources.getString(
                    R.string.set_sleep_timer
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Same output as PlayQueue; only the type differs.
     */
    class SecondaryPlayQueue(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.QueueMusic,
                contentDescription = context.resources.getString(
                    R.string.show_queue
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Same output as Lyrics; only the type differs.
     */
    class SecondaryLyrics(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.Lyrics,
                contentDescription = context.resources.getString(
                    R.string.show_lyrics
                ),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Untinted back arrow with the generic back description, the same string CloseTrackMenu pairs
     * with a Close icon.
     */
    class CloseCurrentPage(context: Context) : TrackMenuContent(context) {
        @Composable
        override fun invoke() {
            Icon(
                imageVector = Rounded.ArrowBackIosNew,
                contentDescription = context.resources.getString(
                    R.string.back
                )
            )
        }
    }
}
