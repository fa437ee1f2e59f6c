/*
 * Suspends until the given locate callback finishes, adding nothing else.
 */
package com.mimerel.player.app.presentation

suspend fun locateClick(
    onLocateClick: suspend () -> Unit
) {
    onLocateClick()
}
