/*
 * Export outcome: Ok carries playlist, loved-track and track-stat counts, while Failure carries
 * the thrown cause.
 */
package com.mimerel.player.app.data.backup

sealed interface ExportResult {
    data class Ok(val playlists: Int, val lovedTracks: Int, val trackStats: Int) : ExportResult
    data class Failure(val cause: Throwable) : ExportResult
}
