/*
 * Captures every argument the expanded player needs and, when invoked with a composer, forwards
 * them unchanged to UtilsKt.ExpandedPlayer_mYmi774 along with that composer and a flag value, so
 * the same call can be made again with the same inputs.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

import coil3.util.UtilsKt

import kotlinx.coroutines.flow.ReadonlyStateFlow

class PlayerSheetLambda12(
    val state: ReadonlyStateFlow<*>,
    val onBackClick: () -> Unit,
    val onPlaylistsClick: () -> Unit,
    val onPlayNextClick: () -> Unit,
    val onMultiSelectClick: () -> Unit,
    val onTrackClick: (Any?) -> Unit,
    val onRepeatClick: () -> Unit,
    val onShuffleClick: () -> Unit,
    val onAddToPlaylistClick: (Any?) -> Unit,
    val onSortClick: () -> Unit,
    val onSwitchViewClick: () -> Unit,
    val onListFilterClick: () -> Unit,
    val onCurrentTrackFilterClick: () -> Unit,
    val onQueueClick: () -> Unit,
    val onSleepTimerClick: () -> Unit,
    val onMultiSelectItemClick: (Any?) -> Unit,
    val onShareClick: () -> Unit,
    val textStyle: TextStyle,
    val backgroundColor: Long,
    val contentColor: Long,
    val onAudioFXClick: (Any?) -> Unit,
    val onAudioInfoClick: (Any?, Any?) -> Unit,
    val onEqualizerOpen: (Any?, Any?) -> Unit,
    val playlists: Set<*>,
    val onPlaybackSpeedChange: (Any?) -> Unit,
    val modifier: Modifier,
    defaultFlags: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composer: Any?, changed: Any?) {
        // The composer argument must be a ComposerImpl; anything else throws ClassCastException.
        val impl = composer as ComposerImpl
        // The flags are computed from the constant 1 on each call; the changed argument of invoke
        // is never read.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // Arguments go out in the order the constructor took them, with the composer and flags
        // last, so adding or moving a parameter means changing both lists together.
        UtilsKt.ExpandedPlayer_mYmi774(
            state, onBackClick, onPlaylistsClick, onPlayNextClick, onMultiSelectClick, onTrackClick,
            onRepeatClick, onShuffleClick, onAddToPlaylistClick, onSortClick, onSwitchViewClick,
            onListFilterClick, onCurrentTrackFilterClick, onQueueClick, onSleepTimerClick,
            onMultiSelectItemClick, onShareClick, textStyle, backgroundColor, contentColor,
            onAudioFXClick, onAudioInfoClick, onEqualizerOpen, playlists, onPlaybackSpeedChange,
            modifier, impl, updateChangedFlags
        )
    }
}
