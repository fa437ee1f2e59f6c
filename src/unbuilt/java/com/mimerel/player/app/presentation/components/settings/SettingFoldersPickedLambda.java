/*
 * Calls SettingFoldersPicked again with the thirteen values it captured, supplying the composer
 * passed to invoke and flags from Updater.updateChangedFlags(1). There is no classId, so every
 * call reaches the same composable. The fields hold two folder lists, several display strings, and
 * callbacks for adding, removing, selecting and dismissing, passed on in the order they are
 * stored.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import coil3.util.LifecyclesKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class SettingFoldersPickedLambda implements Function2 {
    public final /* synthetic */ String title;
    public final /* synthetic */ List folders;
    public final /* synthetic */ String addLabel;
    public final /* synthetic */ String pickLabel;
    public final /* synthetic */ Function0 onAdd;
    public final /* synthetic */ Function1 onRemove;
    public final /* synthetic */ String removeLabel;
    public final /* synthetic */ List removedFolders;
    public final /* synthetic */ String emptyLabel;
    public final /* synthetic */ Function1 onSelect;
    public final /* synthetic */ Function0 onDismiss;
    public final /* synthetic */ String dialogTitle;
    public final /* synthetic */ Modifier modifier;

    /**
     * Both lists are kept by reference, so any change their owner makes to them shows up the next
     * time invoke runs.
     */
    public /* synthetic */ SettingFoldersPickedLambda(String title, List folders, String addLabel, String pickLabel, Function0 onAdd, Function1 onRemove, String removeLabel, List removedFolders, String emptyLabel, Function1 onSelect, Function0 onDismiss, String dialogTitle, Modifier modifier, int changed) {
        this.title = title;
        this.folders = folders;
        this.addLabel = addLabel;
        this.pickLabel = pickLabel;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.removeLabel = removeLabel;
        this.removedFolders = removedFolders;
        this.emptyLabel = emptyLabel;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.dialogTitle = dialogTitle;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) obj;
        ((Number) changed).intValue();
        // Several neighbouring arguments share a type (String labels, Function1 callbacks, the two
        // lists), so swapping two of them would still compile. The order must match
        // SettingFoldersPicked's parameters exactly.
        LifecyclesKt.SettingFoldersPicked(this.title, this.folders, this.addLabel, this.pickLabel, this.onAdd, this.onRemove, this.removeLabel, this.removedFolders, this.emptyLabel, this.onSelect, this.onDismiss, this.dialogTitle, this.modifier, composerImpl, Updater.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
