package com.mimerel.player.app.presentation.components.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Turns a tap into a toggle request: every branch passes the negation of the captured checked
 * value to onCheckedChange, so the switch never flips its own state.
 */
public final class SettingSwitchKt$$ExternalSyntheticLambda0 implements Function0 {
    public final int $r8$classId;
    public final Function1 f$0;
    public final boolean f$1;

    public SettingSwitchKt$$ExternalSyntheticLambda0(Function1 onCheckedChange, boolean checked, int classId) {
        this.$r8$classId = classId;
        this.f$0 = onCheckedChange;
        this.f$1 = checked;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All three ids behave the same, so a new id only needs to reach default to get the same
        // toggle.
        switch (this.$r8$classId) {
            case 0:
                Boolean checked = this.f$1;
                // Checked is captured when the lambda is built; a stale value would send the same
                // request twice.
                this.f$0.invoke(Boolean.valueOf(!checked));
                return Unit.INSTANCE;
            case 1:
                Boolean checked2 = this.f$1;
                this.f$0.invoke(Boolean.valueOf(!checked2));
                return Unit.INSTANCE;
            default:
                Boolean checked3 = this.f$1;
                this.f$0.invoke(Boolean.valueOf(!checked3));
                return Unit.INSTANCE;
        }
    }
}
