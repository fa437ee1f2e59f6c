/*
 * Captures the arguments of a TrackCountBubble_eopBjH0 call so invoke can repeat it with any
 * Composer; the Int passed to invoke is ignored.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class PlaylistCardsExternalSyntheticLambda4(
    val trackCount: Int,
    val containerColor: Long,
    val contentColor: Long,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Bit 0 is set on the stored flags first, so changed = 6 becomes 7 before
     * Updater.updateChangedFlags.
     */
    override fun invoke(composer: Composer, intReset: Int): Unit = TrackCountBubble_eopBjH0(
        this.trackCount,
        this.containerColor,
        this.contentColor,
        this.modifier,
        composer,
        Updater.updateChangedFlags(this.changed or 1),
        this.defaults
    )
}
