/*
 * Copies whether the list is scrolled far enough into the state that shows the scroll-to-top
 * button.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun updateScrollToTopButtonVisibility(isScrolledEnough: State<Boolean>,
        showScrollToTopButton: MutableState<Boolean>) {
        showScrollToTopButton.value =
            isScrolledEnough.value
    }
