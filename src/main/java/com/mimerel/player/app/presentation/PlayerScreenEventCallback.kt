/*
 * Maps an integer slot id to a two-argument callback that forwards screen input to the given
 * PlayerViewModel. Ids 0 and 1 return the view model's backup export and import functions
 * themselves. Ids 2 to 8 build a track-click or sort-change event from the two arguments and pass
 * it to onEvent. Every other id, negative ones included, reorders the queue. Arguments arrive as
 * Any? and are cast in each branch, so a caller must pass the types its id expects or the cast
 * throws.
 */
package com.mimerel.player.app.presentation

import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

internal object PlayerScreenEventCallback : (PlayerViewModel, Int) -> ((Any?, Any?) -> Any) {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(viewModel: PlayerViewModel, classId: Int): (Any?, Any?) -> Unit {
        return when (classId) {
            // (uri, cb)
            0 -> viewModel::exportBackup as (Any?, Any?) -> Unit

            // (uri, cb)
            1 -> viewModel::importBackup as (Any?, Any?) -> Unit

            2 -> { track, playlist ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackClick(track as Track, playlist as Playlist)
                )
            }

            // Ids 3 and 5 build the same event. Both casts are to nullable types, so a null sort
            // or order passes through into the event instead of throwing.
            3 -> { trackSort, sortOrder ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackSortChange(trackSort as TrackSort?, sortOrder as SortOrder?)
                )
            }

            4 -> { playlistSort, sortOrder ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnPlaylistSortChange(playlistSort as PlaylistSort?, sortOrder as SortOrder?)
                )
            }

            5 -> { trackSort, sortOrder ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackSortChange(trackSort as TrackSort?, sortOrder as SortOrder?)
                )
            }

            6 -> { track, tracklist ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackClick(track as Track, tracklist as Playlist)
                )
            }

            7 -> { track, tracklist ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackClick(track as Track, tracklist as Playlist)
                )
            }

            8 -> { track, tracklist ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnTrackClick(track as Track, tracklist as Playlist)
                )
            }

            else -> { fromIndex, toIndex ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnReorderingQueue(fromIndex as Int, toIndex as Int)
                )
            }
        }
    }
}
