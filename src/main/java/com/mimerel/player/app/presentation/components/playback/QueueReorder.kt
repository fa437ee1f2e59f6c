package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import sh.calvin.reorderable.ReorderableLazyListState

suspend fun handleQueueReorder(
    reorderableListState: ReorderableLazyListState,
    onReorderingQueue: (fromIndex: Int, toIndex: Int) -> Unit,
    wasTriggered: MutableState<Boolean>,
    lastMovedFrom: MutableState<Int?>,
    lastMovedTo: MutableIntState,
) {
    // The first call only arms the flag and reports nothing, so the move reported later comes from
    // a genuine drag rather than the initial run.
    if (wasTriggered.value) {
        if (!reorderableListState.isAnyItemDragging) {
            // A move is reported only after dragging has stopped, and only if the drag moved a
            // track: a null origin reports nothing.
            lastMovedFrom.value?.let { onReorderingQueue(it, lastMovedTo.intValue) }
            // Only the origin is cleared. wasTriggered and lastMovedTo keep their values.
            lastMovedFrom.value = null
        }
    } else {
        wasTriggered.value = true
    }
}
