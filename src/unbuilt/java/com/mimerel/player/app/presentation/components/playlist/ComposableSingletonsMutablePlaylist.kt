/*
 * A shared lazy-item composable lambda whose only work is calling NothingYet.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import coil3.util.NothingYet

val lambda_1: ComposableLambda = composableLambdaInstance(-1212787526, false) { _: LazyItemScope, composer: Composer, changed: Int ->
    if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        NothingYet(null, composer, 0)
    }
}
