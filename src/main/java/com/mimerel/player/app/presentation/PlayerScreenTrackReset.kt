/*
 * Clears the cover bitmap and resets the dominant-colour palette only when no track is current;
 * with a track present it returns without touching either.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.mimerel.player.app.domain.track.Track
import com.kmpalette.DominantColorState

internal suspend fun resetColorsWithoutTrack(
    currentTrack: State<Track?>,
    coverArtBitmap: MutableState<ImageBitmap?>,
    dominantColorState: DominantColorState<ImageBitmap>
) {
    if (currentTrack.value != null) return

    coverArtBitmap.value = null
    dominantColorState.reset()
}
