/*
 * Keeps the top bar's height in pixels in an Animatable that starts at the largest height and is
 * shared with ColumnTopBarScrollConnection, which sees the column's nested scroll events along
 * with the scroll state, both bounds and a coroutine scope. Two effects follow the scroll: one
 * calls snapToMaxTopBarHeight when the column is back at offset 0, and one calls
 * reportCollapseFractionForColumn on each height change. The bar is drawn in a box clipped to the
 * current height, above a vertically scrolling column of the content.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A scrolling column under [topBar], whose height shrinks from [maxTopBarHeight] to
 * [minTopBarHeight] as the column is scrolled up, and is back at its most once the column is back
 * at its top. [collapseFraction] is told how far expanded the bar is (0 collapsed, 1 expanded).
 */
@Composable
fun ColumnWithCollapsibleTopBar(
    topBar: @Composable () -> Unit,
    minTopBarHeight: Dp,
    maxTopBarHeight: Dp,
    collapseFraction: (Float) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val density = LocalDensity.current
    // Both bounds are converted to pixels, the unit of the Animatable and of scroll deltas.
    val minHeight = with(density) { minTopBarHeight.toPx() }
    val maxHeight = with(density) { maxTopBarHeight.toPx() }
    val topBarHeight = remember { Animatable(maxHeight) }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // remember has no keys, so the connection keeps the bounds and objects from the first
    // composition.
    val scrollConnection = remember {
        ColumnTopBarScrollConnection(topBarHeight, scrollState, minHeight, maxHeight, coroutineScope)
    }
    // Keyed on the boolean, so the effect restarts only when the column reaches or leaves its top,
    // not on each pixel scrolled; the inner check skips the run that starts when it leaves the
    // top.
    LaunchedEffect(scrollState.value == 0) { if (scrollState.value == 0) snapToMaxTopBarHeight(topBarHeight, maxHeight) }
    // Keyed on the height value, so a new report runs for each new height.
    LaunchedEffect(topBarHeight.value) { reportCollapseFractionForColumn(collapseFraction, topBarHeight, minHeight, maxHeight) }
    Column(Modifier.fillMaxSize().nestedScroll(scrollConnection)) {
        // The pixel height goes back to dp for the box; clipToBounds keeps the bar's content from
        // drawing past the shrunken box.
        Box(Modifier.fillMaxWidth().height(with(density) { topBarHeight.value.toDp() }).clipToBounds()) { topBar() }
        Column(Modifier.fillMaxSize().verticalScroll(scrollState), content = content)
    }
}
