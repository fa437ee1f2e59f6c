/*
 * Draws track rows labelled with a plural play-count string, taking the tracks from either the
 * recently played list or the most played list of the view state. Both branches build the label
 * the same way and differ only in the source list, so a change to the label format must be made in
 * both.
 */
package com.mimerel.player.app.presentation.components.settings

import android.content.Context
import androidx.compose.runtime.Composable
import com.mimerel.lotus.community.R

@Composable
fun trackStatsRows(
    context: Context,
    viewState: StatsViewState,
    isRecent: Boolean
) {
    if (isRecent) {
        viewState.recentlyPlayed.forEach { (track, stats) ->
            StatsTrackRow(
                track,
                context.resources.getQuantityString(
                    R.plurals.stats_plays,
                    stats.playCount,
                    stats.playCount
                )
            )
        }
    } else {
        viewState.mostPlayed.forEach { (track, stats) ->
            StatsTrackRow(
                track,
                context.resources.getQuantityString(
                    R.plurals.stats_plays,
                    stats.playCount,
                    stats.playCount
                )
            )
        }
    }
}
