/*
 * Captures everything a FourArtsPreview_hGBTI10 call needs so invoke can rerun it against a
 * supplied Composer, ignoring its own Int argument.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class PlaylistCardsExternalSyntheticLambda5(
    val arts: ArrayList<*>,
    val firstShape: RoundedCornerShape,
    val secondShape: RoundedCornerShape,
    val spacing: Float,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * defaults passes through unchanged while changed gains bit 0; changed = 0 reaches
     * Updater.updateChangedFlags as 1.
     */
    override fun invoke(composer: Composer, intReset: Int): Unit = FourArtsPreview_hGBTI10(
        this.arts,
        this.firstShape,
        this.secondShape,
        this.spacing,
        this.modifier,
        composer,
        Updater.updateChangedFlags(this.changed or 1),
        this.defaults
    )
}
