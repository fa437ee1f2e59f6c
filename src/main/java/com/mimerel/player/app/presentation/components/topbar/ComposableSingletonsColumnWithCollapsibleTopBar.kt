/*
 * Holds one shared composable lambda that adds a fixed 200dp spacer item to a lazy list.
 */
package com.mimerel.player.app.presentation.components.topbar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Callers share the same lambda instance, which this object creates only once.
 */
internal object ComposableSingletonsColumnWithCollapsibleTopBarKt {
    // List item that leaves room below the collapsible top bar
    val topBarSpace: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(200.dp))
    }
}
