/*
 * Calls the scroll-to-top callback and suspends until it completes.
 */
package com.mimerel.player.app.presentation

suspend fun scrollToTopClick(
    onScrollToTopClick: suspend () -> Unit
) {
    onScrollToTopClick()
}
