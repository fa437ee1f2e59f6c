/*
 * Draws two tonal icon buttons with the same surface-container colours, differing only in their
 * callback and in the content index passed to trackMenuContent. Each tap runs the suspend callback
 * by launching it in the caller's coroutineScope, because onClick itself cannot suspend.
 */
package com.mimerel.player.app.presentation

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.mimerel.player.app.presentation.components.trackMenuContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Being an AnimatedVisibilityScope extension, this is callable only where that receiver is in
 * scope, such as AnimatedVisibility content; the body never uses the receiver.
 */
@Composable
fun AnimatedVisibilityScope.LocateButton(
    coroutineScope: CoroutineScope,
    onLocateClick: suspend () -> Unit,
    context: Context,
) {
    // Every tap launches a separate coroutine in coroutineScope, and nothing here cancels or waits
    // for an earlier one.
    FilledTonalIconButton(
        onClick = { coroutineScope.launch { onLocateClick() } },
        colors = IconButtonDefaults.filledTonalIconButtonColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant
        ),
        content = trackMenuContent(context, 8)
    )
}

// The scroll-to-top button: the same button, shown with the scroll-to-top icon
@Composable
fun AnimatedVisibilityScope.ScrollToTopButton(
    coroutineScope: CoroutineScope,
    onScrollToTopClick: suspend () -> Unit,
    context: Context,
) {
    // Apart from the callback, content index 9 instead of 8 is the only difference from
    // LocateButton.
    FilledTonalIconButton(
        onClick = { coroutineScope.launch { onScrollToTopClick() } },
        colors = IconButtonDefaults.filledTonalIconButtonColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant
        ),
        content = trackMenuContent(context, 9)
    )
}
