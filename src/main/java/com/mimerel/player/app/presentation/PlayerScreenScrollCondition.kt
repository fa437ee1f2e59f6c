/*
 * Builds grid scroll predicates by id: id 0 is true once the first visible item index reaches 5,
 * and any other id is true while a scroll runs.
 */
package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState

internal object PlayerScreenScrollCondition: (LazyGridState, Int) -> (() -> Boolean) {

    override fun invoke(gridState: LazyGridState, classId: Int): () -> Boolean {
        return when(classId) {
            0 -> fun() = gridState.firstVisibleItemIndex >= 5
            else -> fun() = gridState.isScrollInProgress
        }
    }

}
