/*
 * Calls the SettingSlider composable, reached through Trace, again with the slider state it
 * captured: title, current float value, change and change-finished callbacks, label, step count,
 * float range and modifier. The composer comes from invoke's first argument. Two flag words are
 * kept: changedFlags has bit 0 set and goes through Updater.updateChangedFlags, while extraFlags
 * is passed on unchanged.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.tracing.Trace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatRange;

public final /* synthetic */ class SettingSliderLambda implements Function2 {
    public final /* synthetic */ String title;
    public final /* synthetic */ float value;
    public final /* synthetic */ Function1 onValueChange;
    public final /* synthetic */ Function0 onValueChangeFinished;
    public final /* synthetic */ String label;
    public final /* synthetic */ int steps;
    public final /* synthetic */ ClosedFloatRange valueRange;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int extraFlags;

    public /* synthetic */ SettingSliderLambda(String title, float value, Function1 onValueChange, Function0 onValueChangeFinished, String label, int steps, ClosedFloatRange valueRange, Modifier modifier, int changedFlags, int extraFlags) {
        this.title = title;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onValueChangeFinished = onValueChangeFinished;
        this.label = label;
        this.steps = steps;
        this.valueRange = valueRange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) obj;
        ((Number) changed).intValue();
        // Stored changedFlags of 0 are converted from 1, and 8 from 9. extraFlags is not
        // converted, so the two flag words must not be swapped.
        Trace.SettingSlider(this.title, this.value, this.onValueChange, this.onValueChangeFinished, this.label, this.steps, this.valueRange, this.modifier, composerImpl, Updater.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
