/*
 * Holds composable lambdas as single shared instances, grouped by the settings screen that uses
 * them. One group has 8 dp spacers for the two ends of a lazy options row; the other draws a stack
 * of theme color bars. Because each lambda lives in an object, it is built once when the object is
 * first used and reused at every call site; @JvmField exposes each one as a plain static field
 * rather than through a getter.
 */
package com.mimerel.player.app.presentation.components.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    object SettingOptionsRowKt {
        /** A spacer item at the start of an options row. */
        @JvmField
        val startSpacer: @Composable LazyItemScope.() -> Unit = {
                Spacer(modifier = Modifier.width(8.dp))
            }

        /**
         * This is a separate instance, even though its content matches startSpacer.
         */
        @JvmField
        val endSpacer: @Composable LazyItemScope.() -> Unit = {
                Spacer(modifier = Modifier.width(8.dp))
            }
    }

    object ThemeSettingsKt {
        /**
         * Reads MaterialTheme.colorScheme during composition, so the bars follow whichever theme
         * wraps the call site. The order is primary, secondary and tertiary, then the three
         * container colors in reverse. The lambda emits six sibling Boxes with no container of its
         * own, so the caller's layout decides how they stack. Clipping to 2 dp rounded corners
         * before the rectangular background gives each bar rounded corners.
         */
        @JvmField
        val colorSwatches: @Composable () -> Unit =
                {
                    val colorScheme = MaterialTheme.colorScheme
                    listOf(
                        colorScheme.primary,
                        colorScheme.secondary,
                        colorScheme.tertiary,
                        colorScheme.tertiaryContainer,
                        colorScheme.secondaryContainer,
                        colorScheme.primaryContainer
                    ).forEach { color ->
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(24.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(color, RectangleShape)
                        )
                    }
                }
    }
}
