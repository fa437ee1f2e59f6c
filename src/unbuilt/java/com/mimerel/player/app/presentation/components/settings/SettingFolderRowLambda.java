/*
 * Calls a folder row composable again with the captured path, click callback, content description
 * and modifier, plus flags derived from the stored changed flags. classId 0 targets FolderOption
 * and any other value targets FolderEntry. Both get the same four arguments in the same order, and
 * the composer comes from invoke's first argument.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import coil3.util.LifecyclesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class SettingFolderRowLambda implements Function2 {
    public final /* synthetic */ String path;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ String contentDescription;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int classId;

    public /* synthetic */ SettingFolderRowLambda(String path, Function0 onClick, String contentDescription, Modifier modifier, int changedFlags, int classId) {
        this.classId = classId;
        this.path = path;
        this.onClick = onClick;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (this.classId) {
            case 0:
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                // Bit 0 is set before Updater.updateChangedFlags converts the value. For example,
                // stored flags 6 become 7, and flags that are already odd stay as they are.
                int i = this.changedFlags | 1;
                LifecyclesKt.FolderOption(this.path, this.onClick, this.contentDescription, this.modifier, composerImpl, Updater.updateChangedFlags(i));
                return Unit.INSTANCE;
            // Any classId other than 0 lands here.
            default:
                ComposerImpl composerImpl2 = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int i2 = this.changedFlags | 1;
                LifecyclesKt.FolderEntry(this.path, this.onClick, this.contentDescription, this.modifier, composerImpl2, Updater.updateChangedFlags(i2));
                return Unit.INSTANCE;
        }
    }
}
