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
        // Subtracting the content scroll offset keeps the bar from growing while the column is
        // scrolled away from its top.
        val newTopBarHeight = (oldTopBarHeight + available.y - contentScrollState.value.toFloat())
            .coerceIn(minTopBarHeight, maxTopBarHeight)

        // snapTo suspends, so it runs in a coroutine; topBarHeight.value may still be the old
        // height when this method returns.
        coroutineScope.launch {
            topBarHeight.snapTo(newTopBarHeight)
        }

        // Reports only the change in bar height as consumed, so the column scrolls by whatever is
        // left.
        return Offset(0f, newTopBarHeight - oldTopBarHeight)
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        // Settles on the nearer end after a fling. The threshold is the range size, not its
        // midpoint; min 56, max 156 snaps down below 100.
        coroutineScope.launch {
            topBarHeight.animateTo(
                if (topBarHeight.value < maxTopBarHeight - minTopBarHeight) minTopBarHeight
                else maxTopBarHeight,
                spring(stiffness = 200f)
            )
        }

        // Leaves all fling velocity to other scroll connections.
        return Velocity.Zero
    }

}
