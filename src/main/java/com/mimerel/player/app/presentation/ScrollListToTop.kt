package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the list to the top
 */
private suspend fun scrollListToTop(listState: LazyListState) {
    // Jump close to the top first so the animated part stays short
    listState.scrollToItem(5)
    // Animates only from item 5 to item 0.
    listState.animateScrollToItem(0)
}
