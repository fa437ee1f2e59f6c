/*
 * A no-argument callback that hands a stored folder path to a one-argument handler. This lets a
 * listener that takes no input report which path it belongs to.
 */
package com.mimerel.player.app.presentation.components.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingFolderPickLambda implements Function0 {
    public final String path;
    public final Function1 onPick;
    public final int classId;

    public SettingFolderPickLambda(int classId, String path, Function1 onPick) {
        this.classId = classId;
        this.onPick = onPick;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        // Both branches behave the same: for any classId, path is passed to onPick once and Unit
        // is returned.
        switch (this.classId) {
            case 0:
                this.onPick.invoke(this.path);
                return Unit.INSTANCE;
            default:
                this.onPick.invoke(this.path);
                return Unit.INSTANCE;
        }
    }
}
