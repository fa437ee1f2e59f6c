/*
 * Sets the top bar height to its minimum at once, but only in landscape orientation, and otherwise
 * the call leaves the height unchanged.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapToMinTopBarHeight(
    isInLandscapeOrientation: Boolean,
    topBarHeight: Animatable<Float, AnimationVector1D>,
    minTopBarHeight: Float
) {
    if (isInLandscapeOrientation) {
        topBarHeight.snapTo(minTopBarHeight)
    }
}
