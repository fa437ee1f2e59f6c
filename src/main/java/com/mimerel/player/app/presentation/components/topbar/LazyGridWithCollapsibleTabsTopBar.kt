/*
 * Works out the top bar's height from the grid's own scroll position instead of from nested scroll
 * events. A derived state turns the first visible index and offset into a height in dp, so
 * recomposition happens only when that height changes. The grid fills the box, and a column drawn
 * after it, and so on top, holds topBar above a scrollable tab row. The grid's first item spans
 * every column and is the space the bar covers. Tab clicks write the chosen Tab into selectedTab,
 * which the row reads back.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max

/**
 * A grid under a top bar of [topBar] above the library tabs. The bar starts at the height of the
 * grid's first item, a spacer, and shrinks down to the tab row as that spacer scrolls away.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LazyGridWithCollapsibleTabsTopBar(
    topBar: @Composable () -> Unit,
    selectedTab: MutableState<Tab>,
    gridState: LazyGridState,
    columns: GridCells,
    content: LazyGridScope.() -> Unit,
) {
    val density = LocalDensity.current
    // Rebuilt for each new gridState; the density is the one read when it was built.
    val topBarHeight by remember(gridState) {
        derivedStateOf {
            // Past the first item the bar is at its smallest. Otherwise it is 200 dp minus the
            // first item's offset: at density 2, an offset of 300 px is 150 dp, giving 50 dp; 360
            // px is 180 dp, giving 20 dp, which is raised to 48 dp.
            if (gridState.firstVisibleItemIndex > 0) MIN_TOP_BAR_HEIGHT
            else max(MIN_TOP_BAR_HEIGHT, MAX_TOP_BAR_HEIGHT - with(density) { gridState.firstVisibleItemScrollOffset.toDp() })
        }
    }
    Box(Modifier.fillMaxSize()) {
        LazyVerticalGrid(columns = columns, state = gridState, modifier = Modifier.fillMaxSize()) {
            // This full-span item comes first, so the caller's content starts below it.
            item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsLazyGridWithCollapsibleTabsTopBarKt.topBarSpace)
            content()
        }
        // The surface background hides grid items that scroll under the overlay.
        Column(Modifier.fillMaxWidth().height(topBarHeight).background(MaterialTheme.colorScheme.surface)) {
            // weight(1f) gives topBar only the height left after the tab row, and clipping stops
            // it drawing past that.
            Box(Modifier.weight(1f).fillMaxWidth().clipToBounds()) { topBar() }
            // The selected index is the ordinal, which matches the row because tabs are added in
            // Tab.entries order.
            PrimaryScrollableTabRow(selectedTabIndex = selectedTab.value.ordinal, edgePadding = 0.dp) {
                // The material3 Tab is named in full because the Tab enum of this package takes
                // the short name.
                Tab.entries.forEach { tab ->
                    androidx.compose.material3.Tab(
                        selected = selectedTab.value == tab,
                        onClick = { selectedTab.value = tab },
                        text = { Text(stringResource(tab.label)) },
                    )
                }
            }
        }
    }
}

private val MIN_TOP_BAR_HEIGHT = 48.dp
/**
 * Internal, unlike the smallest height, so code elsewhere in the module can read it.
 */
internal val MAX_TOP_BAR_HEIGHT = 200.dp
