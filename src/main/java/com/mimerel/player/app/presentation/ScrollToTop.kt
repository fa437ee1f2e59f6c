package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun scrollToTop(gridState: LazyGridState) {
    // Jumps to item 5 first so only a short distance to the top is animated.
    gridState.scrollToItem(5)
    gridState.animateScrollToItem(0)
}

/**
 * Scrolls the list to the top
 */
internal suspend fun scrollToTop(listState: LazyListState) {
    // Jump close to the top first so the animated part stays short
    listState.scrollToItem(5)
    // Animates the last five rows to item 0 after the instant jump to item 5.
    listState.animateScrollToItem(0)
}
