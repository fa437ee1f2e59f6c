/*
 * Share click handler that reads the current track from the PlaybackState in state and passes it
 * with context to shareTrack, doing nothing when there is no track; both variant branches are
 * identical.
 */
package com.mimerel.player.app.presentation.components.playback

import android.content.Context

import androidx.compose.runtime.MutableState

class ShareClick(
    val state: MutableState<*>,
    val context: Context,
    // Selects which body invoke runs.
    val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                // state.value must be a PlaybackState or the cast throws.
                val currentTrack = (state.value as PlaybackState).currentTrack
                if (currentTrack != null) {
                    shareTrack(context, currentTrack)
                }
            }
            else -> {
                val currentTrack = (state.value as PlaybackState).currentTrack
                if (currentTrack != null) {
                    shareTrack(context, currentTrack)
                }
            }
        }
    }
}
