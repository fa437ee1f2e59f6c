/*
 * Suspending helper that refreshes a DominantColorState from one ImageBitmap through updateFrom.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.ui.graphics.ImageBitmap

import com.kmpalette.DominantColorState

suspend fun DominantColorState<ImageBitmap>.updatePlaylistCardDominantColor(bitmap: ImageBitmap) {
    updateFrom(bitmap)
}
