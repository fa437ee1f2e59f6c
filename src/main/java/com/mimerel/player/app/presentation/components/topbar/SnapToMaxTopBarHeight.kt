/*
 * Sets the top bar height to its maximum at once, with no animation, and because it suspends it
 * needs a coroutine caller.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapToMaxTopBarHeight(
    topBarHeight: Animatable<Float, AnimationVector1D>,
    maxTopBarHeight: Float
) {
    topBarHeight.snapTo(maxTopBarHeight)
}
