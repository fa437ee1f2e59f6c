/*
 * Checks how two scroll connections move a top bar's height, kept in an Animatable between 56 and
 * 156, under drags and flings. The frame clock below hands out frames without waiting, so an
 * animation run by onPostFling has already ended when the next assertion reads the bar.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TopBarRulesTest {
    // Runs the bar's animations at once, a frame each 16 ms.
    private val scope = CoroutineScope(Dispatchers.Unconfined + object : MonotonicFrameClock {
        var time = 0L
        // onFrame runs at once and never suspends: the first frame gets time 0, the next
        // 16_000_000 ns, and so on.
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(time.also { time += 16_000_000 })
    })

    @Test
    fun aDragOfAScrolledColumnShrinksTheBarByTheDragAloneAndAFlingSettlesOnTheNearerEnd() = runBlocking {
        val columnBar = Animatable(156f)
        val column = ColumnTopBarScrollConnection(columnBar, ScrollState(100), 56f, 156f, scope)
        assertEquals(Offset(0f, -10f), column.onPreScroll(Offset(0f, -10f), NestedScrollSource.UserInput))
        // With the column scrolled to 100, a downward drag is left wholly to the column and the
        // bar takes none of it.
        assertEquals(Offset(0f, 0f), column.onPreScroll(Offset(0f, 10f), NestedScrollSource.UserInput))

        // 104 lies 48 from 56 and 52 from 156, so a fling with no velocity must settle on the
        // nearer 56; the lazy column below is held to the same rule.
        columnBar.snapTo(104f)
        column.onPostFling(Velocity.Zero, Velocity.Zero)
        assertEquals(56f, columnBar.value)
        val listBar = Animatable(104f)
        LazyColumnTopBarScrollConnection(listBar, LazyListState(), 56f, 156f, scope).onPostFling(Velocity.Zero, Velocity.Zero)
        assertEquals(56f, listBar.value)
    }
}
