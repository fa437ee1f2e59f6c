/*
 * Couples a collapsible top bar to a LazyColumn through nested scroll, as the Column variant does,
 * but it reads LazyListState. onPreScroll shrinks the bar on upward deltas. It grows the bar on
 * downward deltas only when item 0 sits flush at the top. It returns the height change as consumed
 * and snaps the Animatable inside coroutineScope. onPostFling then springs the bar to the nearer
 * bound.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LazyColumnTopBarScrollConnection(
    private val topBarHeight: Animatable<Float, AnimationVector1D>,
    private val listState: LazyListState,
    private val minTopBarHeight: Float,
    private val maxTopBarHeight: Float,
    private val coroutineScope: CoroutineScope
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val oldTopBarHeight = topBarHeight.value
        val newTopBarHeight = if (listState.firstVisibleItemIndex >= 0 && available.y < 0) {
            (oldTopBarHeight + available.y).coerceIn(minTopBarHeight, maxTopBarHeight)
        } else if (listState.firstVisibleItemIndex == 0) {
            // This is null when no items are visible, and null never equals 0, so an empty list
            // keeps its current height.
            val firstItemOffset = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.offset

            if (firstItemOffset == 0) {
                (oldTopBarHeight + available.y).coerceIn(minTopBarHeight, maxTopBarHeight)
            } else oldTopBarHeight
        } else oldTopBarHeight

        coroutineScope.launch {
            topBarHeight.snapTo(newTopBarHeight)
        }

        // Example: at the top with height 56, a drag of y +30 gives 86 and this returns (0, 30),
        // so the list takes none of the drag.
        return Offset(0f, newTopBarHeight - oldTopBarHeight)
    }

    override suspend fun onPostFling(
        consumed: Velocity,
        available: Velocity
    ): Velocity {
        coroutineScope.launch {
            // Uses the range's midpoint as the threshold: with min 56 and max 156, heights under
            // 106 collapse, others expand.
            topBarHeight.animateTo(
                if (topBarHeight.value < (minTopBarHeight + maxTopBarHeight) / 2) minTopBarHeight
                else maxTopBarHeight,
                spring(stiffness = 200f)
            )
        }

        // Returning zero claims none of the leftover velocity, and the launched animation goes on
        // after this returns.
        return Velocity.Zero
    }

}
