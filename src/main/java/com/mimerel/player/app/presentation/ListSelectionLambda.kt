/*
 * When invoked with a list, this opens the selection dialog in single-select mode and stores that
 * list as the selection, by writing three Compose state holders that composables reading them will
 * react to.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.MutableState

class ListSelectionLambda(
    private val dialogVisible: MutableState<Boolean>,
    private val multiSelect: MutableState<Boolean>,
    private val selection: MutableState<List<Any?>>,
    private val classId: Int
) : Function1<List<Any?>, Unit> {
    override fun invoke(list: List<Any?>) {
        // Every classId value performs the same three writes.
        when (classId) {
            0 -> {
                dialogVisible.value = true
                multiSelect.value = false
                selection.value = list
            }
            1 -> {
                dialogVisible.value = true
                multiSelect.value = false
                selection.value = list
            }
            else -> {
                dialogVisible.value = true
                multiSelect.value = false
                selection.value = list
            }
        }
    }
}
