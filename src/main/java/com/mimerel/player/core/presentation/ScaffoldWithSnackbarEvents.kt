/*
 * Routes messages from any coroutine to one snackbar host. SnackbarEvents buffers strings in a
 * channel, and ScaffoldWithSnackbarEvents collects them while it is in composition.
 */
package com.mimerel.player.core.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/** Messages for the user, sent from anywhere in the app and shown one at a time as snackbars. */
object SnackbarEvents {
    /**
     * With a buffered channel, send suspends only once the buffer is full.
     */
    private val channel = Channel<String>(Channel.BUFFERED)
    val messages = channel.receiveAsFlow()

    suspend fun send(message: String) = channel.send(message)
}

@Composable
fun ScaffoldWithSnackbarEvents(modifier: Modifier, content: @Composable (PaddingValues) -> Unit) {
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(snackbarHostState) {
        // showSnackbar suspends until the snackbar is dismissed, so later messages wait in the
        // channel and appear one after another. With receiveAsFlow, each message reaches only one
        // collector.
        SnackbarEvents.messages.collect { snackbarHostState.showSnackbar(it) }
    }
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        content = content
    )
}
