/*
 * Builds the stats page's view state from stored per-track stats and draws its rows.
 * statsViewState joins each stats entity to its library track by uri, sorts that one joined list
 * three ways with the shared comparators, and folds it per artist into ArtistStats totals.
 * formatDuration turns the millisecond totals into clock text. The row composables put a label and
 * a value on one line.
 */
package com.mimerel.player.app.presentation.components.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimerel.player.app.data.db.TrackStatsEntity
import com.mimerel.player.app.domain.track.Track

/**
 * Pairs a library track with its stored stats row; one is built only when the stats uri is a key
 * of tracksByUri.
 */
data class TrackWithStats(val track: Track, val stats: TrackStatsEntity)

/** The lists the stats page shows, each already in its order. */
data class StatsViewState(
    val mostListenedTo: List<TrackWithStats> = emptyList(),
    val mostPlayed: List<TrackWithStats> = emptyList(),
    val recentlyPlayed: List<TrackWithStats> = emptyList(),
    val topArtists: List<ArtistStats> = emptyList(),
)

/** The stats of the tracks found in [tracksByUri], in the order of each list, and the listening time summed per artist. */
fun statsViewState(stats: List<TrackStatsEntity>, tracksByUri: Map<String, Track>): StatsViewState {
    /**
     * Stats whose uri has no entry in tracksByUri are dropped here, so none of the four lists
     * shows them.
     */
    val tracks = stats.mapNotNull { entity -> tracksByUri[entity.uri]?.let { TrackWithStats(it, entity) } }
    return StatsViewState(
        mostListenedTo = tracks.sortedWith(mostListenedToComparator),
        mostPlayed = tracks.sortedWith(mostPlayedComparator),
        recentlyPlayed = tracks.sortedWith(recentlyPlayedComparator),
        topArtists = tracks.filter { it.track.artist != null }.groupBy { it.track.artist!! }
            .map { (artist, list) -> ArtistStats(artist, list.sumOf { it.stats.totalListeningMs }, list.sumOf { it.stats.playCount }) }
            .sortedWith(topArtistsComparator),
    )
}

/** 59 000 ms gives "0:59", 3 723 000 ms gives "1:02:03". */
fun formatDuration(ms: Long): String {
    // Integer division drops the leftover milliseconds, so 125 999 ms is 125 s, with h = 0, m = 2,
    // s = 5, giving "2:05".
    val seconds = ms / 1000
    val (h, m, s) = Triple(seconds / 3600, seconds / 60 % 60, seconds % 60)
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

@Composable
fun StatsArtistRow(artist: String, value: String) = StatsRow(artist, value)

@Composable
fun StatsTrackRow(track: Track, value: String) = StatsRow(track.title, value)

@Composable
private fun StatsRow(label: String, value: String) = Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
    // weight(1f) gives the label all the width left after the value, which pushes the value to the
    // row's end.
    Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
    Text(value, style = MaterialTheme.typography.bodyMedium)
}
