package com.mimerel.player.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import com.kmpalette.DominantColorState
import com.materialkolor.PaletteStyle
import com.materialkolor.rememberDynamicColorScheme
import com.mimerel.player.app.presentation.components.settings.Theme
import com.mimerel.player.core.data.Settings
import org.koin.compose.koinInject

/**
 * Material 3 theme generated from a seed colour: the album art's dominant colour when that
 * setting is on, with the appearance and palette style chosen in the settings.
 */
@Composable
fun MusicPlayerTheme(content: @Composable () -> Unit) {
    val settings = koinInject<Settings>()
    val dominantColorState = koinInject<DominantColorState<ImageBitmap>>()
    // Reading the settings reads Compose state, so a change in the settings rethemes at once.
    val isDark = when (settings.appearance) {
        Theme.Appearance.SYSTEM -> isSystemInDarkTheme()
        Theme.Appearance.LIGHT -> false
        Theme.Appearance.DARK -> true
    }
    val seed = if (settings.useAlbumArtColor) dominantColorState.color else DefaultSeedColor
    // The style is mapped by constant name, so every Theme.PaletteStyle constant needs a
    // same-named materialkolor PaletteStyle, or valueOf throws IllegalArgumentException.
    MaterialTheme(
        colorScheme = rememberDynamicColorScheme(seed, isDark, isAmoled = false, style = PaletteStyle.valueOf(settings.paletteStyle.name)),
        content = content
    )
}
