/*
 * Draws stat rows labelled with formatted listening time, showing either top artists or
 * most-listened tracks.
 */
package com.mimerel.player.app.presentation.components.settings

import androidx.compose.runtime.Composable

@Composable
fun statsSummaryRows(
    viewState: StatsViewState,
    isTopArtists: Boolean
) {
    if (isTopArtists) {
        // The pair comes from ArtistStats by position, so the second value is totalListeningMs,
        // not playCount.
        viewState.topArtists.forEach { (artist, listeningMs) ->
            StatsArtistRow(artist, formatDuration(listeningMs))
        }
    } else {
        viewState.mostListenedTo.forEach { (track, stats) ->
            StatsTrackRow(track, formatDuration(stats.totalListeningMs))
        }
    }
}
