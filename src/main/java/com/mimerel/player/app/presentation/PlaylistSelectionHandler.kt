/*
 * Turns a chosen playlist into a selection event for the player view model, then navigates to a
 * screen picked by classId. It implements (Playlist) -> Unit, so an instance can be handed
 * wherever a plain playlist callback is expected. Each branch fills a null name with a fallback
 * string for that kind and sends the event before navigating.
 */
package com.mimerel.player.app.presentation

import android.content.Context
import androidx.navigation.NavHostController
import com.mimerel.lotus.community.R
import com.mimerel.player.app.domain.track.Playlist

/**
 * Selects a playlist and navigates to the matching screen depending on the kind of item it was selected from
 * @param classId kind of item the playlist was selected from
 */
class PlaylistSelectionHandler(
    private val model: PlayerViewModel,
    private val context: Context,
    private val controller: NavHostController,
    private val classId: Int,
) : (Playlist) -> Unit {
    override fun invoke(playlist: Playlist) {
        // Only classId 0 reaches the mutable playlist route; 1, 2 and every other value go to the
        // Playlist route.
        when (classId) {
            0 -> {
                // copy swaps in the fallback only when name is null, so an empty name is kept as
                // it is.
                model.onEvent(
                    PlayerScreenEvent.OnPlaylistSelection(
                        playlist.copy(
                            name = playlist.name ?: context.getString(R.string.unknown)
                        )
                    )
                )
                controller.navigate(PlayerRoutes.MutablePlaylist)
            }

            1 -> {
                model.onEvent(
                    PlayerScreenEvent.OnPlaylistSelection(
                        playlist.copy(
                            name = playlist.name ?: context.getString(R.string.unknown_album)
                        )
                    )
                )
                controller.navigate(PlayerRoutes.Playlist)
            }

            2 -> {
                model.onEvent(
                    PlayerScreenEvent.OnPlaylistSelection(
                        playlist.copy(
                            name = playlist.name ?: context.getString(R.string.unknown_artist)
                        )
                    )
                )
                controller.navigate(PlayerRoutes.Playlist)
            }

            else -> {
                // Any classId other than 0, 1 and 2, negatives included, lands here and gets the
                // genre fallback.
                model.onEvent(
                    PlayerScreenEvent.OnPlaylistSelection(
                        playlist.copy(
                            name = playlist.name ?: context.getString(R.string.unknown_genre)
                        )
                    )
                )
                controller.navigate(PlayerRoutes.Playlist)
            }
        }
    }
}
