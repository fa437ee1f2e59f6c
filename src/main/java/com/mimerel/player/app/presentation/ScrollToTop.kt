package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun scrollToTop(gridState: LazyGridState) {
    // Jumps to item 5 first so only a short distance to the top is animated.
    gridState.scrollToItem(5)
    gridState.animateScrollToItem(0)
}
