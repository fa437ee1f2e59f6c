/*
 * Draws the trailing icon of a folder row as a composable lambda that takes a composer and changed
 * flags. classId 0 draws a remove icon, and any other value draws an add icon. Both are tinted
 * with the theme's onSurface colour from LocalColorScheme. The content description joins the
 * stored description text and the folder path with a space, so screen readers name the folder as
 * well as the action.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class FolderEntryIconContent implements Function2 {
    public final /* synthetic */ String removeFolderContentDescription;
    public final /* synthetic */ String path;
    public final /* synthetic */ int classId;

    public /* synthetic */ FolderEntryIconContent(String removeFolderContentDescription, int classId, String path) {
        this.classId = classId;
        this.removeFolderContentDescription = removeFolderContentDescription;
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj, Object p1) {
        switch (this.classId) {
            case 0:
                ComposerImpl composer = (ComposerImpl) obj;
                // Skips to the group end only when the low two bits of the flags are 2 and the
                // composer reports skipping; otherwise the icon is emitted.
                if ((((Number) p1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // A description of Remove with the path /music gives "Remove /music".
                    String string = this.removeFolderContentDescription + " " + this.path;
                    long j = ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).onSurface;
                    IconKt.Icon_ww6aTOc(TextUnitKt.getRemove(), string, null, j, composer, 0, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Same description rule and tint as case 0; only the icon differs.
            default:
                ComposerImpl composer2 = (ComposerImpl) obj;
                if ((((Number) p1).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    String string2 = this.removeFolderContentDescription + " " + this.path;
                    long j2 = ((ColorScheme) composer2.consume(ColorSchemeKt.LocalColorScheme)).onSurface;
                    IconKt.Icon_ww6aTOc(DpKt.getAdd(), string2, null, j2, composer2, 0, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
