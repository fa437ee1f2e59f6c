/*
 * A no-argument callback that flips a switch: it keeps the current checked state and the change
 * handler, and when invoked hands the handler the opposite state.
 */
package com.mimerel.player.app.presentation.components.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingSwitchToggle implements Function0 {
    public final int classId;
    public final Function1 onCheckedChange;
    public final boolean checked;

    public SettingSwitchToggle(Function1 onCheckedChange, boolean checked, int classId) {
        this.classId = classId;
        this.onCheckedChange = onCheckedChange;
        this.checked = checked;
    }

    @Override
    public final Object invoke() {
        // Every classId value leads to the same action, so invoke passes !checked whichever branch
        // runs; for example, checked true sends Boolean.FALSE to onCheckedChange, and Unit is
        // returned.
        switch (this.classId) {
            case 0:
                this.onCheckedChange.invoke(Boolean.valueOf(!this.checked));
                return Unit.INSTANCE;
            case 1:
                this.onCheckedChange.invoke(Boolean.valueOf(!this.checked));
                return Unit.INSTANCE;
            default:
                this.onCheckedChange.invoke(Boolean.valueOf(!this.checked));
                return Unit.INSTANCE;
        }
    }
}
