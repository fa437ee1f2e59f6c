/*
 * Captures the full argument set of the player sheet, including settings and the playlist set.
 * When invoked with a composer, it repeats the UtilsKt.PlayerSheet call with those arguments, that
 * composer and flags computed from the constant 1.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.util.UtilsKt

import com.mimerel.player.core.data.Settings

import kotlinx.coroutines.flow.ReadonlyStateFlow

class PlayerSheetLambda37(
    val state: ReadonlyStateFlow<*>,
    val sleepTimerValueChanged: (Any?) -> Unit,
    val onQueueItemClick: (Any?) -> Unit,
    val sleepTimerStopped: () -> Unit,
    val onGotoAlbum: () -> Unit,
    val onGotoArtist: () -> Unit,
    val trackPositionChanged: () -> Unit,
    val onQueueItemLongClick: (Any?) -> Unit,
    val trackAddedForManualEdit: () -> Unit,
    val onFilter: () -> Unit,
    val onQueueReorder: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val onPlaylistsToJsonClick: () -> Unit,
    val onReorderClicked: () -> Unit,
    val onRescanCurrent: () -> Unit,
    val onLyricsToArtClick: () -> Unit,
    val onHelpClick: () -> Unit,
    val onAboutClick: () -> Unit,
    val onAudioFXClick: (Any?) -> Unit,
    val onAudioInfoClick: (Any?, Any?) -> Unit,
    val onEqualizerOpen: (Any?, Any?) -> Unit,
    val playlists: Set<*>,
    val onPlaybackSpeedChange: (Any?) -> Unit,
    val settings: Settings,
    val modifier: Modifier,
    defaultFlags: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composer: Any?, changed: Any?) {
        // A composer that is not a ComposerImpl throws ClassCastException here.
        val impl = composer as ComposerImpl
        // The changed argument is ignored, so the flag value is the same on every call.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // The argument list mirrors the constructor order, so both must change together when a
        // parameter is added or moved.
        UtilsKt.PlayerSheet(
            state, sleepTimerValueChanged, onQueueItemClick, sleepTimerStopped, onGotoAlbum, onGotoArtist,
            trackPositionChanged, onQueueItemLongClick, trackAddedForManualEdit, onFilter, onQueueReorder,
            onDismiss, onPlaylistsToJsonClick, onReorderClicked, onRescanCurrent, onLyricsToArtClick,
            onHelpClick, onAboutClick, onAudioFXClick, onAudioInfoClick, onEqualizerOpen, playlists,
            onPlaybackSpeedChange, settings, modifier, impl, updateChangedFlags
        )
    }
}
