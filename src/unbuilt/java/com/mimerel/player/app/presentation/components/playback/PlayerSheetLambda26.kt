/*
 * Puts one of two composable calls behind a single Function2: variant 0 renders
 * UtilsKt.BottomPlayer from a state flow, and variant 1 renders LifecyclesKt.ManualInfoEditSheet
 * for a Track. The public constructors fix the variant and decide what source, editSheetState and
 * modifier hold, and invoke casts those fields back according to the variant.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.util.LifecyclesKt
import coil3.util.UtilsKt

import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.components.trackinfo.ManualInfoEditSheetState

import kotlinx.coroutines.flow.ReadonlyStateFlow

/**
 * Private, so only the two constructors below choose variant, and the casts in invoke stay valid.
 */
class PlayerSheetLambda26 private constructor(
    // 0 shows the bottom player, 1 the manual info edit sheet.
    val variant: Int,
    val source: Any?,
    val editSheetVisibilityChange: () -> Unit,
    val trackInfoState: () -> Unit,
    val trackPositionChange: () -> Unit,
    val editSheetState: Any?,
    val playerBackgroundColor: (Any?) -> Unit,
    val tfaEnabled: Boolean,
    val modifier: Modifier
) : Function2<Any?, Any?, Unit> {

    /**
     * Variant 1: source is the Track and editSheetState the ManualInfoEditSheetState; this
     * constructor takes playerBackgroundColor before trackPositionChange, unlike the field order.
     */
    constructor(
        track: Track,
        editSheetState: ManualInfoEditSheetState,
        tfaEnabled: Boolean,
        editSheetVisibilityChange: () -> Unit,
        trackInfoState: () -> Unit,
        playerBackgroundColor: (Any?) -> Unit,
        trackPositionChange: () -> Unit,
        modifier: Modifier,
        defaultFlags: Int
    ) : this(
        1, track, editSheetVisibilityChange, trackInfoState, trackPositionChange,
        editSheetState, playerBackgroundColor, tfaEnabled, modifier
    )

    /**
     * Variant 0: source is the flow, editSheetState is a plain () -> Unit callback and the
     * modifier is Modifier.Companion.
     */
    constructor(
        flow: ReadonlyStateFlow<*>,
        editSheetVisibilityChange: () -> Unit,
        trackInfoState: () -> Unit,
        trackPositionChange: () -> Unit,
        editSheetState: () -> Unit,
        playerBackgroundColor: (Any?) -> Unit,
        tfaEnabled: Boolean,
        companion: Modifier.Companion,
        defaultFlags: Int
    ) : this(
        0, flow, editSheetVisibilityChange, trackInfoState, trackPositionChange,
        editSheetState, playerBackgroundColor, tfaEnabled, companion
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?) {
        when (variant) {
            0 -> {
                val impl = composer as ComposerImpl
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // The casts of source, editSheetState and modifier hold only because this variant
                // is built by the flow constructor.
                UtilsKt.BottomPlayer(
                    source as ReadonlyStateFlow<*>, editSheetVisibilityChange, trackInfoState,
                    trackPositionChange, editSheetState as () -> Unit, playerBackgroundColor, tfaEnabled,
                    modifier as Modifier.Companion, impl, updateChangedFlags
                )
            }
            else -> {
                val impl = composer as ComposerImpl
                // This branch passes a different fixed flag value than variant 0; neither branch
                // reads changed.
                val updateChangedFlags = Updater.updateChangedFlags(12582913)
                LifecyclesKt.ManualInfoEditSheet(
                    source as Track, editSheetState as ManualInfoEditSheetState, tfaEnabled,
                    editSheetVisibilityChange, trackInfoState, playerBackgroundColor, trackPositionChange,
                    modifier, impl, updateChangedFlags
                )
            }
        }
    }
}
