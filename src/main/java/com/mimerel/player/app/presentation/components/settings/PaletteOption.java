/*
 * A settings entry for a palette choice: the base title and selection callback plus the
 * Theme.PaletteStyle it selects.
 */
package com.mimerel.player.app.presentation.components.settings;

import kotlin.jvm.functions.Function0;

public final class PaletteOption extends SettingOption {
    public final Theme.PaletteStyle style;

    public PaletteOption(String title, Function0 current, Theme.PaletteStyle style) {
        super(title, current);
        this.style = style;
    }
}
