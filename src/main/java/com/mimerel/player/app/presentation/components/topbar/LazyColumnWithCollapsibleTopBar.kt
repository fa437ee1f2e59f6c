/*
 * A lazy-list counterpart of the scrolling column with a collapsible bar. The bar height in pixels
 * lives in an Animatable starting at the largest height and is shared with
 * LazyColumnTopBarScrollConnection, which is rebuilt for each new list state. Three effects drive
 * it: an orientation change calls snapToMinTopBarHeight with the landscape flag, the list reaching
 * its top in portrait calls snapToMaxTopBarHeight, and each new height calls
 * reportCollapseFractionForLazyColumn. The bar sits in a box clipped to that height, above the
 * list.
 */
package com.mimerel.player.app.presentation.components.topbar

import android.content.res.Configuration
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A lazy column under [topBar], whose height shrinks from [maxTopBarHeight] to [minTopBarHeight]
 * as the list is scrolled up, and grows back once the list is back at its top; in landscape it
 * starts collapsed. [collapseFraction] is told how far expanded the bar is (0 collapsed, 1 expanded).
 */
@Composable
fun LazyColumnWithCollapsibleTopBar(
    topBar: @Composable () -> Unit,
    minTopBarHeight: Dp,
    maxTopBarHeight: Dp,
    collapseFraction: (Float) -> Unit,
    listState: LazyListState,
    content: LazyListScope.() -> Unit,
) {
    val density = LocalDensity.current
    val minHeight = with(density) { minTopBarHeight.toPx() }
    val maxHeight = with(density) { maxTopBarHeight.toPx() }
    // Created once and not rebuilt when the list state changes, so the bar keeps its height across
    // a new listState.
    val topBarHeight = remember { Animatable(maxHeight) }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on listState, so passing a new state builds a connection that reads the new list.
    val scrollConnection = remember(listState) {
        LazyColumnTopBarScrollConnection(topBarHeight, listState, minHeight, maxHeight, coroutineScope)
    }
    val isInLandscapeOrientation = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Also runs on first composition, so the landscape flag reaches snapToMinTopBarHeight before
    // any scroll happens.
    LaunchedEffect(isInLandscapeOrientation) { snapToMinTopBarHeight(isInLandscapeOrientation, topBarHeight, minHeight) }
    // Keyed on canScrollBackward, so it fires when the list reaches or leaves its top; in
    // landscape the bar is not grown back, leaving it where the orientation effect put it.
    LaunchedEffect(listState.canScrollBackward) {
        if (!listState.canScrollBackward && !isInLandscapeOrientation) snapToMaxTopBarHeight(topBarHeight, maxHeight)
    }
    // Restarts for each new height value, reporting once per change.
    LaunchedEffect(topBarHeight.value) {
        reportCollapseFractionForLazyColumn(collapseFraction, topBarHeight, minHeight, maxHeight)
    }
    Column(Modifier.fillMaxSize().nestedScroll(scrollConnection)) {
        Box(Modifier.fillMaxWidth().height(with(density) { topBarHeight.value.toDp() }).clipToBounds()) { topBar() }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize(), content = content)
    }
}
