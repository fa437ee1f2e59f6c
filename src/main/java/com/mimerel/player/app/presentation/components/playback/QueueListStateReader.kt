/*
 * Exposes a LazyListState as a no-argument function whose result depends on classId: 0 to 2 give
 * whether the first visible index is at least 5, 3 gives the viewport width, and any other value
 * gives the total item count.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.foundation.lazy.LazyListState

class QueueListStateReader(private val state: LazyListState, private val classId: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> return state.firstVisibleItemIndex >= 5
            1 -> return state.firstVisibleItemIndex >= 5
            2 -> return state.firstVisibleItemIndex >= 5
            3 -> return state.layoutInfo.viewportSize.width
            else -> return state.layoutInfo.totalItemsCount
        }
    }
}
