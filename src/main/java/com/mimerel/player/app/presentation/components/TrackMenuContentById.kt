package com.mimerel.player.app.presentation.components

import android.content.Context
import androidx.compose.runtime.Composable

/** The content of one icon button by id: 8 the locate-current-track icon, 9 the scroll-to-top icon. */
fun trackMenuContent(context: Context, id: Int): @Composable () -> Unit {
    // Any id other than 8 gives the scroll-to-top content, including unknown ids.
    val content = if (id == 8) TrackMenuContent.ScrollToCurrentTrack(context) else TrackMenuContent.ScrollToTop(context)
    // The content is chosen once per call, and the returned lambda reuses it each time it is
    // drawn.
    return { content() }
}
