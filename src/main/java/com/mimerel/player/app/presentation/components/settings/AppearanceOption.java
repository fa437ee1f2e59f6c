/*
 * A selectable appearance entry for the settings screen. It extends the base title and selection
 * callback with the Theme.Appearance value it stands for, an icon, and two long values kept as
 * container and content colours.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;

public final class AppearanceOption extends SettingOption {
    public final long containerColor;
    public final long contentColor;
    public final Theme.Appearance appearance;
    public final ImageVector icon;

    /**
     * The base class stores current as onSelection, and the remaining four values are kept exactly
     * as given.
     */
    public AppearanceOption(String title, Function0 current, Theme.Appearance appearance, ImageVector icon, long containerColor, long contentColor) {
        super(title, current);
        this.appearance = appearance;
        this.icon = icon;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
    }
}
