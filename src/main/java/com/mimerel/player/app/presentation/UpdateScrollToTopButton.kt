/*
 * Mirrors the scrolled-enough flag into the scroll-to-top button state; the two overloads differ
 * only in parameter order.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private fun updateScrollToTopButton(
    showScrollToTopButton: MutableState<Boolean>,
    isScrolledEnough: State<Boolean>
) {
    showScrollToTopButton.value = isScrolledEnough.value
}

/**
 * Each call copies the current value once, so later changes need another call.
 */
private fun updateScrollToTopButton(isScrolledEnough: State<Boolean>,
        showScrollToTopButton: MutableState<Boolean>) {
        showScrollToTopButton.value =
            isScrolledEnough.value
    }
