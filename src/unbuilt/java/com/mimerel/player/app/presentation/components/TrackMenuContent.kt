/*
 * Holds two Boolean flags and ten function values from construction and, when invoked with a
 * ComposerImpl, passes them in order with that composer to DecodeUtils.TrackMenu.
 */
package com.mimerel.player.app.presentation.components

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import coil3.decode.DecodeUtils

class TrackMenuContent(
    val `$inExtraInfoDialogOpen`: Boolean,
    val `$inTagEditorDialogOpen`: Boolean,
    val `$navigator`: () -> Unit,
    val `$playbackController`: () -> Unit,
    val `$onDismiss`: () -> Unit,
    val `$onClickHere`: () -> Unit,
    val `$onPlayTrackNext`: () -> Unit,
    val `$onAddToQueue`: () -> Unit,
    val `$onShare`: () -> Unit,
    val `$navigateTo`: () -> Unit,
    val `$onShowExtraInfo`: () -> Unit,
    val `$onEdit`: () -> Unit,
    val `$$changed`: Int,
    val `$$default`: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // Unlike TrackMenuButtonContent, both masks pass through Updater.updateChangedFlags here.
        // Only $$changed gets bit 0 set first, so a stored 0 goes in as 1, while $$default goes in
        // as stored.
        DecodeUtils.TrackMenu(
            `$inExtraInfoDialogOpen`,
            `$inTagEditorDialogOpen`,
            `$navigator`,
            `$playbackController`,
            `$onDismiss`,
            `$onClickHere`,
            `$onPlayTrackNext`,
            `$onAddToQueue`,
            `$onShare`,
            `$navigateTo`,
            `$onShowExtraInfo`,
            `$onEdit`,
            p1,
            Updater.updateChangedFlags(`$$changed` or 1),
            Updater.updateChangedFlags(`$$default`),
        )
    }
}
