/*
 * A no-argument callback that starts an activity-result launcher in one of two ways, chosen by
 * classId. With 0 it launches a suggested file name for a new backup; with any other value it
 * launches a list of MIME types to pick from.
 */
package com.mimerel.player.app.presentation.components.settings;

import androidx.activity.compose.ManagedActivityResultLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackupLauncherLambda implements Function0 {
    public final ManagedActivityResultLauncher launcher;
    public final int classId;

    public BackupLauncherLambda(ManagedActivityResultLauncher launcher, int classId) {
        this.classId = classId;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Locale.US keeps the timestamp digits ASCII on any device. A time of 14:05:09
                // gives a name ending in -140509.json.
                String format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
                launcher.launch("lotus-backup-" + format + ".json");
                return Unit.INSTANCE;
            default:
                String[] mimeTypes = new String[] { "application/json", "*/*" };
                launcher.launch(mimeTypes);
                return Unit.INSTANCE;
        }
    }
}
