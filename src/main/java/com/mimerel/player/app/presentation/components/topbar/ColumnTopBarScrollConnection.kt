/*
 * Couples a collapsible top bar to a scrolling Column through nested scroll. onPreScroll lets the
 * bar height in the Animatable absorb vertical scroll within the min and max bounds, and it
 * reports that share as consumed, so the column scrolls only by the rest. Heights are applied with
 * snapTo inside coroutineScope because snapTo suspends. After a fling, onPostFling springs the bar
 * to one of the bounds.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ColumnTopBarScrollConnection(
    private val topBarHeight: Animatable<Float, AnimationVector1D>,
    private val contentScrollState: ScrollState,
    private val minTopBarHeight: Float,
    private val maxTopBarHeight: Float,
    private val coroutineScope: CoroutineScope
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val oldTopBarHeight = topBarHeight.value
        // Upward drags shrink the bar; downward ones grow it only while the column is at its top.
        val newTopBarHeight = if (available.y < 0 || contentScrollState.value == 0)
            (oldTopBarHeight + available.y).coerceIn(minTopBarHeight, maxTopBarHeight)
        else oldTopBarHeight

        coroutineScope.launch {
            topBarHeight.snapTo(newTopBarHeight)
        }

        // Example: with height 100, bounds 56..156 and a drag of y -60, the height becomes 56 and
        // this returns (0, -44), which leaves -16 for the column.
        return Offset(0f, newTopBarHeight - oldTopBarHeight)
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        // Settles on the nearer end after a fling: min 56, max 156 snaps down below 106.
        coroutineScope.launch {
            topBarHeight.animateTo(
                if (topBarHeight.value < (minTopBarHeight + maxTopBarHeight) / 2) minTopBarHeight
                else maxTopBarHeight,
                spring(stiffness = 200f)
            )
        }

        // Returning zero claims none of the leftover fling velocity, and the launched animation
        // keeps running after this returns.
        return Velocity.Zero
    }

}
