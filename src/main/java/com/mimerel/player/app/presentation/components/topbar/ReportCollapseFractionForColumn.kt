/*
 * Reports the bar's position as (height − min) / (max − min), which is 1 at max and 0 at min, so
 * 106 within 56..156 gives 0.5.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal fun reportCollapseFractionForColumn(
    collapseFraction: (Float) -> Unit,
    topBarHeight: Animatable<Float, AnimationVector1D>,
    minTopBarHeight: Float,
    maxTopBarHeight: Float
) {
    collapseFraction((topBarHeight.value - minTopBarHeight) / (maxTopBarHeight - minTopBarHeight))
}
