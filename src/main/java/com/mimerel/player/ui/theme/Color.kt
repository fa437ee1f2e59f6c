package com.mimerel.player.ui.theme

import androidx.compose.ui.graphics.Color

/** The seed of the app's colours when no album art gives one. */
val DefaultSeedColor = Color(0xFF8E4585)
