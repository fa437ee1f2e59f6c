package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Singleton lambdas reused across recompositions; the spacer item's 200dp height must cover the
 * expanded top bar, or the first grid cells start hidden beneath it.
 */
internal object ComposableSingletonsLazyGridWithCollapsibleTabsTopBarKt {
    // Tab content that draws nothing
    private val emptyTabContent: @Composable BoxScope.(Tab) -> Unit = { }

    // Grid item that leaves room below the collapsible top bar
    val topBarSpace: @Composable LazyGridItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().height(MAX_TOP_BAR_HEIGHT))
    }
}
