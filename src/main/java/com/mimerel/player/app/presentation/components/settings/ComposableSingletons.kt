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
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Each lambda is held once in a static field, so every composition reuses the same instance
 * instead of allocating a new one.
 */
object ComposableSingletons {
    object SettingOptionsRowKt {
        /**
         * The integer is the group key Compose uses to identify this lambda, and false disables
         * change tracking for it.
         */
        @JvmField
        val lambda_1 = composableLambdaInstance(
            155785645,
            false,
            @Composable { _: LazyItemScope ->
                Spacer(modifier = Modifier.width(8.dp))
            }
        )

        /**
         * This is a separate instance with its own key, even though its content matches lambda_1.
         */
        @JvmField
        val lambda_2 = composableLambdaInstance(
            1345879830,
            false,
            @Composable { _: LazyItemScope ->
                Spacer(modifier = Modifier.width(8.dp))
            }
        )
    }

    object ThemeSettingsKt {
        @JvmField
        val lambda_1 =
            composableLambdaInstance(
                -792051028,
                false,
                @Composable {
                    // The six swatches follow the current theme's colors, so they redraw whenever
                    // MaterialTheme changes.
                    val colorScheme = MaterialTheme.colorScheme
                    // Each 24dp stripe is clipped to 2dp rounded corners, so the rectangular
                    // background never shows square edges.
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
            )
    }
}
