/*
 * Wraps one LazyColumnWithCollapsibleTopBar call so Compose can rerun it as a (Composer, Int)
 * function. The fields hold that call's arguments plus changed, changed1 and default. invoke
 * forwards them unchanged except for the composer it receives and the two change masks. The order
 * of fields and arguments must match LazyColumnWithCollapsibleTopBar's parameters.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Re-invokes LazyColumnWithCollapsibleTopBar with the captured arguments when its scope restarts.
internal class LazyColumnWithCollapsibleTopBarComposable(
    private val topBar: @Composable () -> Unit,
    private val minTopBarHeight: Dp,
    private val maxTopBarHeight: Dp,
    private val initialTopBarHeight: Dp,
    private val collapseFraction: (Float) -> Unit,
    private val listState: LazyListState,
    private val contentPadding: PaddingValues,
    private val horizontalAlignment: Alignment.Horizontal,
    private val verticalArrangement: Arrangement.Vertical,
    private val isInLandscapeOrientation: Boolean,
    private val modifier: Modifier,
    private val content: LazyListScope.() -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Only p1, the composer for this rerun, is used, and p2 is ignored.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // changed gets bit 0x1 and both change masks go through updateChangedFlags, while default
        // is passed as captured. isInLandscapeOrientation follows verticalArrangement here, which
        // is a different slot from the Column variant.
        LazyColumnWithCollapsibleTopBar(
            topBar,
            minTopBarHeight,
            maxTopBarHeight,
            initialTopBarHeight,
            collapseFraction,
            listState,
            contentPadding,
            horizontalAlignment,
            verticalArrangement,
            isInLandscapeOrientation,
            modifier,
            content,
            p1,
            updateChangedFlags(changed or 0x1),
            updateChangedFlags(changed1),
            default,

            )
    }
}
