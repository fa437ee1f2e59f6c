/*
 * One object holding a reusable lazy-grid-item composable lambda that runs NothingYet unless it
 * can skip.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import coil3.util.NothingYet

object ComposableSingletonsPlaylistCards {

    val lambda_1: ComposableLambda = composableLambdaInstance(-405451874, false) { _: LazyGridItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            NothingYet(null, composer, 0)
        }
    }
}
