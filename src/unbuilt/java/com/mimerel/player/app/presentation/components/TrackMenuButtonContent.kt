/*
 * Stores a full set of arguments and replays them later. Invoking it with a ComposerImpl calls
 * DecodeUtils.TrackMenuButton with the ten stored values in declared order and that composer. It
 * also passes the stored changed mask with bit 0 forced on and the stored default mask unchanged.
 */
package com.mimerel.player.app.presentation.components

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import coil3.decode.DecodeUtils

class TrackMenuButtonContent(
    val `$expanded`: Boolean,
    val `$startPlayback`: () -> Unit,
    val `$onPlayTrackNext`: () -> Unit,
    val `$onAddToQueue`: () -> Unit,
    val `$knownArtists`: () -> Unit,
    val `$onShare`: () -> Unit,
    val `$isFavorite`: () -> Unit,
    val `$onAddToFavorites`: () -> Unit,
    val `$onRemoveFromFavorites`: () -> Unit,
    val `$onDeleteSelected`: () -> Unit,
    val `$$changed`: Int,
    val `$$default`: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // For example, a stored $$changed of 6 becomes 6 or 1 = 7 before
        // Updater.updateChangedFlags receives it.
        DecodeUtils.TrackMenuButton(
            `$expanded`,
            `$startPlayback`,
            `$onPlayTrackNext`,
            `$onAddToQueue`,
            `$knownArtists`,
            `$onShare`,
            `$isFavorite`,
            `$onAddToFavorites`,
            `$onRemoveFromFavorites`,
            `$onDeleteSelected`,
            p1,
            Updater.updateChangedFlags(`$$changed` or 1),
            `$$default`,
        )
    }
}
