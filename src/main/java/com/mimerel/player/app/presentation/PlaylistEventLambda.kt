/*
 * Turns one untyped callback argument into a view-model event for a fixed playlist: classId 0
 * sends a rename, with the argument as the new name, and any other value sends a removal of the
 * given tracks.
 */
package com.mimerel.player.app.presentation

import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

class PlaylistEventLambda(
    private val viewModel: PlayerViewModel,
    private val playlist: Playlist,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(any: Any?) {
        when (classId) {
            0 -> {
                viewModel.onEvent(
                    PlayerScreenEvent.OnRenamePlaylistClick(
                        any as String, playlist
                    )
                )
            }
            else -> {
                // At runtime this cast only checks that the argument is a List, not what its
                // elements are.
                @Suppress("UNCHECKED_CAST")
                viewModel.onEvent(
                    PlayerScreenEvent.OnRemoveFromPlaylist(
                        any as List<Track>,
                        playlist
                    )
                )
            }
        }
    }
}
