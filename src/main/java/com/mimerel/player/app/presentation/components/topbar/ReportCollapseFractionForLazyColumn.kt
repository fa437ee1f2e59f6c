/*
 * Passes collapseFraction the height's place between the bounds, 0 at min and 1 at max, so height
 * 81 within 56..156 yields 0.25.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal fun reportCollapseFractionForLazyColumn(
    collapseFraction: (Float) -> Unit,
    topBarHeight: Animatable<Float, AnimationVector1D>,
    minTopBarHeight: Float,
    maxTopBarHeight: Float
) {
    collapseFraction((topBarHeight.value - minTopBarHeight) / (maxTopBarHeight - minTopBarHeight))
}
