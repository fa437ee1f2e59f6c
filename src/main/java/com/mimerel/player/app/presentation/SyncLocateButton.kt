/*
 * Copies the derived should-show flag into the mutable state that drives the locate button.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private fun syncLocateButton(
    showLocateButton: MutableState<Boolean>,
    shouldShowLocateButton: State<Boolean>
) {
    showLocateButton.value = shouldShowLocateButton.value
}
