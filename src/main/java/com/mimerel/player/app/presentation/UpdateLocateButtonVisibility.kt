/*
 * Copies the current locate-button flag into the mutable state that controls whether the button
 * shows.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun updateLocateButtonVisibility(shouldShowLocateButton: State<Boolean>,
        showLocateButton: MutableState<Boolean>) {
        showLocateButton.value =
            shouldShowLocateButton.value
    }
