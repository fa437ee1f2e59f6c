package com.mimerel.player.setup.presentation.components

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import com.mimerel.lotus.community.R

// classId picks the button label: 0 "get started", 1 "grant permission", otherwise "next"
internal class WelcomePageButtonText(private val context: Context, private val classId: Int) : (RowScope, ComposerImpl, Int) -> Unit {

    override fun invoke(scope: RowScope, composer: ComposerImpl, n: Int) {
        when (this.classId) {
            0 -> {
                // Bits 0x11 equal to 16 means no parameter changed; only then, and if the composer
                // allows skipping, is the text left as it was.
                if ((n and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context: Context = this.context;
                    val string = context.getString(R.string.get_started);
                    // The trailing 0x1FFFE marks every optional parameter after the text as
                    // defaulted, so only the label is set.
                    TextKt.Text__4IGK_g(string, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE)
                }
            }

            1 -> {
                if ((n and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context: Context = this.context;
                    // The label is read from resources on each recomposition, so it follows a
                    // locale change.
                    val string = context.getString(R.string.grant_permission);
                    TextKt.Text__4IGK_g(string, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE)
                }
            }

            else -> {
                // Every classId other than 0 and 1 lands here and shows "next".
                if ((n and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val context: Context = this.context;
                    val string = context.getString(R.string.next);
                    TextKt.Text__4IGK_g(string, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE)
                }
            }
        }
    }
}
