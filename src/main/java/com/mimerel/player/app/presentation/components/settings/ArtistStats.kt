/*
 * Pairs an artist name with total listening milliseconds and play count.
 */
package com.mimerel.player.app.presentation.components.settings

data class ArtistStats(
    val artist: String,
    val totalListeningMs: Long,
    val playCount: Int
)
