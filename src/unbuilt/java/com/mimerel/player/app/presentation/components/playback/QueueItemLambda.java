/*
 * Calls one of six composables again with arguments captured at construction, supplying the
 * composer passed to invoke. Each constructor stores its arguments in the same generic slots and
 * sets classId. invoke then casts each slot back to the type its composable expects and calls it
 * with fresh changed flags. Which slot carries which argument depends on the constructor, so a
 * constructor and its case in invoke have to be changed together.
 */
package com.mimerel.player.app.presentation.components.playback;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;

import coil3.util.BitmapsKt;
import coil3.util.LifecyclesKt;
import coil3.util.UtilsKt;

import com.mimerel.player.app.domain.track.Track;
import com.mimerel.player.app.presentation.components.playlist.PlaylistKt;
import com.mimerel.player.app.presentation.components.trackinfo.ChangesSheetState;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class QueueItemLambda implements Function2 {
    public final /* synthetic */ int classId;
    /**
     * value, handler, action and extra are untyped slots whose meaning varies by classId. For
     * example, handler is a ChangesSheetState for 2 but the value-change callback for 5.
     */
    public final /* synthetic */ Object value;
    public final /* synthetic */ Object handler;
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ Object action;
    public final /* synthetic */ Object extra;
    public final /* synthetic */ Modifier modifier;

    /**
     * The general constructor, used for classId 0 and 1. Case 0 reads value as a Track, handler as
     * a Function0 and extra as a ComposableLambdaImpl. Case 1 reads value as a List, and handler
     * and extra as Function1 callbacks.
     */
    public /* synthetic */ QueueItemLambda(Object value, boolean flag, Function0 action, Function handler, Function extra, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.value = value;
        this.flag = flag;
        this.action = action;
        this.handler = handler;
        this.extra = extra;
        this.modifier = modifier;
    }

    /**
     * Fixes classId 5, which the default case reads for TagTextField. Here extra holds the label
     * String and handler holds the value-change callback.
     */
    public /* synthetic */ QueueItemLambda(String value, Function1 onValueChange, String label, boolean singleLine, Function0 onAction, Modifier modifier, int changed) {
        this.classId = 5;
        this.value = value;
        this.handler = onValueChange;
        this.extra = label;
        this.flag = singleLine;
        this.action = onAction;
        this.modifier = modifier;
    }

    /**
     * Fixes classId 4 for EditDropdownMenu. The four callbacks go into action, handler, value and
     * extra, the same order case 4 reads them back in.
     */
    public /* synthetic */ QueueItemLambda(boolean flag, Function0 action, Function0 handler, Function0 value, Function0 extra, Modifier$Companion modifier, int changed) {
        this.classId = 4;
        this.flag = flag;
        this.action = action;
        this.handler = handler;
        this.value = value;
        this.extra = extra;
        this.modifier = modifier;
    }

    /**
     * Fixes classId 2 for ChangesSheet, with the track in value and the sheet state in handler.
     */
    public /* synthetic */ QueueItemLambda(Track track, ChangesSheetState changesSheetState, boolean flag, Function0 action, Function1 extra, Modifier modifier, int changed) {
        this.classId = 2;
        this.value = track;
        this.handler = changesSheetState;
        this.flag = flag;
        this.action = action;
        this.extra = extra;
        this.modifier = modifier;
    }

    /**
     * Fixes classId 3 for TagChangesRow. Here action and handler hold Strings, not callbacks.
     */
    public /* synthetic */ QueueItemLambda(String value, String action, String handler, boolean flag, Function1 extra, Modifier$Companion modifier, int changed) {
        this.classId = 3;
        this.value = value;
        this.action = action;
        this.handler = handler;
        this.flag = flag;
        this.extra = extra;
        this.modifier = modifier;
    }

    // classId selects which composable this lambda recomposes
    @Override
    public final Object invoke(Object obj, Object changed) {
        // An unknown classId falls to the default branch and is treated as 5.
        switch (this.classId) {
            case 0: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                // Each case runs its own fixed constant through Updater.updateChangedFlags. Each
                // constant stays paired with the composable in its case.
                int changedFlags = Updater.updateChangedFlags(24577);
                BitmapsKt.QueueItem((Track) this.value, this.flag, (Function0) this.action, (Function0) this.handler, (ComposableLambdaImpl) this.extra, this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int changedFlags = Updater.updateChangedFlags(1);
                // The cast requires modifier to be exactly Modifier$Companion, so callers using
                // classId 1 must pass that object.
                PlaylistKt.AddToOrCreatePlaylistBottomSheet((List) this.value, this.flag, (Function0) this.action, (Function1) this.handler, (Function1) this.extra, (Modifier$Companion) this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int changedFlags = Updater.updateChangedFlags(196609);
                // ChangesSheet takes the state object second, which is why handler sits between
                // value and flag in this call.
                UtilsKt.ChangesSheet((Track) this.value, (ChangesSheetState) this.handler, this.flag, (Function0) this.action, (Function1) this.extra, this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int changedFlags = Updater.updateChangedFlags(1);
                UtilsKt.TagChangesRow((String) this.value, (String) this.action, (String) this.handler, this.flag, (Function1) this.extra, (Modifier$Companion) this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int changedFlags = Updater.updateChangedFlags(24577);
                BitmapsKt.EditDropdownMenu(this.flag, (Function0) this.action, (Function0) this.handler, (Function0) this.value, (Function0) this.extra, (Modifier$Companion) this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composerImpl = (ComposerImpl) obj;
                ((Number) changed).intValue();
                int changedFlags = Updater.updateChangedFlags(1572865);
                // The label comes from extra and the single-line flag from flag, matching how the
                // classId 5 constructor filled them.
                LifecyclesKt.TagTextField((String) this.value, (Function1) this.handler, (String) this.extra, this.flag, (Function0) this.action, this.modifier, composerImpl, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
