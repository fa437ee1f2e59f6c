/*
 * Wraps one ColumnWithCollapsibleTopBar call as a Function2<Composer, Int, Unit>, the callback
 * shape Compose uses to rerun a restart scope. Every argument and both change masks are fixed at
 * construction. invoke passes them back in the order ColumnWithCollapsibleTopBar declares them,
 * and only the composer is new and the masks adjusted. Changing that function's parameters means
 * changing these fields and the call to match.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Re-invokes ColumnWithCollapsibleTopBar with the captured arguments when its scope restarts.
internal class ColumnWithCollapsibleTopBarComposable(
    private val topBar: @Composable () -> Unit,
    private val minTopBarHeight: Dp,
    private val maxTopBarHeight: Dp,
    private val initialTopBarHeight: Dp,
    private val isInLandscapeOrientation: Boolean,
    private val collapseFraction: (Float) -> Unit,
    private val scrollState: ScrollState,
    private val contentPadding: PaddingValues,
    private val horizontalAlignment: Alignment.Horizontal,
    private val verticalArrangement: Arrangement.Vertical,
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is not read, and p1 is the composer for the rerun. isInLandscapeOrientation goes fifth
     * here, unlike in the lazy variant, so keep each call in step with its own target.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 0x1 is set on changed so the restarted call recomposes; both masks go through
        // updateChangedFlags, which drops their stale stability bits.
        ColumnWithCollapsibleTopBar(
            topBar,
            minTopBarHeight,
            maxTopBarHeight,
            initialTopBarHeight,
            isInLandscapeOrientation,
            collapseFraction,
            scrollState,
            contentPadding,
            horizontalAlignment,
            verticalArrangement,
            modifier,
            content,
            p1,
            updateChangedFlags(changed or 0x1),
            updateChangedFlags(changed1)
        )
    }
}
