/*
 * Base for settings entries. Each one holds a display title and the no-argument callback stored as
 * onSelection.
 */
package com.mimerel.player.app.presentation.components.settings;

import kotlin.jvm.functions.Function0;

public abstract class SettingOption {
    public final String title;
    public final Function0 onSelection;

    public SettingOption(String title, Function0 onSelection) {
        this.title = title;
        this.onSelection = onSelection;
    }
}
