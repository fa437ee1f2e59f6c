package com.mimerel.player.app.presentation.components.settings

/** The theme settings: light or dark appearance and the style of the generated palette. */
object Theme {
    enum class Appearance { SYSTEM, LIGHT, DARK }

    // Named as the palette styles of the colour-scheme generator the app theme uses.
    enum class PaletteStyle { TonalSpot, Neutral, Vibrant, Expressive, Rainbow, FruitSalad, Monochrome, Fidelity, Content }
}
