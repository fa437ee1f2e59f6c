/*
 * Updates the dominant-colour palette from the current cover bitmap when album-art colouring is
 * on, and resets the palette when it is off.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.kmpalette.DominantColorState

internal suspend fun updateAlbumArtColor(
    dominantColorState: DominantColorState<ImageBitmap>,
    useAlbumArtColor: MutableState<Boolean>,
    coverArtBitmap: MutableState<ImageBitmap?>
) {
    if (useAlbumArtColor.value) {
        // A null bitmap leaves the palette as it was rather than resetting it.
        coverArtBitmap.value?.let {
            dominantColorState.updateFrom(it)
        }
    } else {
        dominantColorState.reset()
    }
}
