/*
 * Draws the icon for a queue row as a composable lambda that takes a composer and an integer of
 * changed flags. classId picks the icon: 0 shows a remove icon, and any other value shows a
 * drag-handle icon sized 60 and tinted with the theme's onSurfaceVariant colour. In each branch
 * the content description is a localized string from the context's resources, then a space, then
 * the track title, so accessibility services can tell which track the icon acts on.
 */
package com.mimerel.player.app.presentation.components.playback;

import android.content.Context;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.unit.TextUnitKt;

import com.mimerel.lotus.community.R;
import com.mimerel.player.app.domain.track.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final /* synthetic */ class QueueItemContent implements Function2 {
    public final /* synthetic */ Context context;
    public final /* synthetic */ Track track;
    public final /* synthetic */ int classId;

    public /* synthetic */ QueueItemContent(Context context, Track track, int classId) {
        this.classId = classId;
        this.context = context;
        this.track = track;
    }

    @Override
    public final Object invoke(Object obj, Object p1) {
        switch (this.classId) {
            case 0:
                ComposerImpl composer = (ComposerImpl) obj;
                // The previous output is kept, by skipping to the group end, only when the low two
                // bits of the flags equal 2 and the composer reports skipping. For example, flags
                // 2 while skipping skip, and flags 3 always draw.
                if ((((Number) p1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // For a track titled Song this reads the remove_from_queue text, a space, then
                    // Song.
                    String string = this.context.getResources().getString(R.string.remove_from_queue) + " " + this.track.title;
                    IconKt.Icon_ww6aTOc(TextUnitKt.getRemove(), string, null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                ComposerImpl composer2 = (ComposerImpl) obj;
                if ((((Number) p1).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    String string2 = this.context.getResources().getString(R.string.reorder_track) + " " + this.track.title;
                    // The tint is read from the ColorScheme provided through LocalColorScheme, so
                    // it follows the current theme.
                    long j = ((ColorScheme) composer2.consume(ColorSchemeKt.LocalColorScheme)).onSurfaceVariant;
                    IconKt.Icon_ww6aTOc(MathKt.getDragHandle(), string2, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 60), j, composer2, 384, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Any classId other than 0 or 1 lands here and draws the same drag handle as case 1.
            default:
                ComposerImpl composer3 = (ComposerImpl) obj;
                if ((((Number) p1).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    String string3 = this.context.getResources().getString(R.string.reorder_track) + " " + this.track.title;
                    long j2 = ((ColorScheme) composer3.consume(ColorSchemeKt.LocalColorScheme)).onSurfaceVariant;
                    IconKt.Icon_ww6aTOc(MathKt.getDragHandle(), string3, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 60), j2, composer3, 384, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
