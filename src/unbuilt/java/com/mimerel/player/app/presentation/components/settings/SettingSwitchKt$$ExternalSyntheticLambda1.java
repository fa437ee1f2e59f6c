/*
 * Packages a SettingSwitch call so Compose can run it again later: the constructor captures every
 * argument, and invoke, given a composer and a changed value, repeats the call with that composer
 * and recomputed flags.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import coil3.decode.DecodeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingSwitchKt$$ExternalSyntheticLambda1 implements Function2 {
    /**
     * Fields f$0 through f$7 hold, in order, title, subtitle, icon, checked, onCheckedChange,
     * modifier, the caller's changed flags and the defaults mask.
     */
    public final String f$0;
    public final String f$1;
    public final ImageVector f$2;
    public final boolean f$3;
    public final Function1 f$4;
    public final Modifier f$5;
    public final int f$6;
    public final int f$7;

    public SettingSwitchKt$$ExternalSyntheticLambda1(String title, String subtitle, ImageVector icon, boolean checked,
            Function1 onCheckedChange, Modifier modifier, int changed, int defaults) {
        this.f$0 = title;
        this.f$1 = subtitle;
        this.f$2 = icon;
        this.f$3 = checked;
        this.f$4 = onCheckedChange;
        this.f$5 = modifier;
        this.f$6 = changed;
        this.f$7 = defaults;
    }

    @Override
    // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        ((Integer) changed).getClass();
        // The lowest bit of the captured flags is set first, so 6 becomes 6 | 1 = 7, and
        // Updater.updateChangedFlags then adjusts the result for this call.
        int updatedFlags = Updater.updateChangedFlags(this.f$6 | 1);
        String title = this.f$0;
        String subtitle = this.f$1;
        ImageVector icon = this.f$2;
        Modifier modifier = this.f$5;
        int defaults = this.f$7;
        DecodeUtils.SettingSwitch(title, subtitle, icon, this.f$3, this.f$4, modifier, composerImpl, updatedFlags, defaults);
        return Unit.INSTANCE;
    }
}
