/*
 * Click handler that reads the current track from the PlaybackState held in state and hands it to
 * onGotoAlbum; variant 0 and every other variant run the same body.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.MutableState

import com.mimerel.player.app.domain.track.Track

class GoToAlbumClick(
    // Selects which body invoke runs.
    val variant: Int,
    val state: MutableState<*>,
    val onGotoAlbum: (Track) -> Unit
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                val currentTrack = (state.value as PlaybackState).currentTrack
                // With no current track the click does nothing.
                if (currentTrack != null) {
                    onGotoAlbum(currentTrack)
                }
            }
            else -> {
                val currentTrack = (state.value as PlaybackState).currentTrack
                if (currentTrack != null) {
                    onGotoAlbum(currentTrack)
                }
            }
        }
    }
}
