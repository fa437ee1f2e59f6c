/*
 * Repeats the UtilsKt.PlaybackControl call with the stored player state, callbacks and modifier,
 * using the composer it is invoked with.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.util.UtilsKt

import kotlinx.coroutines.flow.ReadonlyStateFlow

class PlayerSheetLambda33(
    val playerState: ReadonlyStateFlow<*>,
    val onPreviousClick: () -> Unit,
    val onNextClick: () -> Unit,
    val onPositionChange: (Any?) -> Unit,
    val onCurrentTrackFilterClick: () -> Unit,
    val onExpandClick: () -> Unit,
    val modifier: Modifier,
    val changedFlags: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composer: Any?, changed: Any?) {
        val impl = composer as ComposerImpl
        // OR-ing with 1 forces the lowest bit on while keeping the stored bits, e.g. changedFlags
        // 6 gives 7, and 1 stays 1.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        UtilsKt.PlaybackControl(
            playerState, onPreviousClick, onNextClick, onPositionChange, onCurrentTrackFilterClick,
            onExpandClick, modifier, impl, updateChangedFlags
        )
    }
}
