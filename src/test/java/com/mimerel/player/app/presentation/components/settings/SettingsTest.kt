/*
 * Drives the settings screen of MainActivity: picking the dark appearance, then exporting a
 * backup, emptying the tables and importing the backup again. Before launch, the database gets one
 * playlist, one loved track and one stats row, all for the same uri, so each message counts 1.
 * answer replies to each file request in place of a picker. A second launch checks that the
 * appearance is still stored.
 */
package com.mimerel.player.app.presentation.components.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.db.LovedTrackEntity
import com.mimerel.player.app.data.db.PlaylistEntity
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsTest : ComposeActivityTest() {
    /**
     * Takes the next activity started for a result, checks its action, and answers RESULT_OK with
     * the file's Uri.
     */
    private fun answer(scenario: ActivityScenario<MainActivity>, action: String, file: java.io.File) = scenario.onActivity {
        val started = shadowOf(it).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun theDarkAppearanceIsKeptAndABackupIsExportedThenImportedBackIntoEmptiedTables() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage"))
            .addSilentTrack("emulated/0/Music/a.wav", 1, mapOf(FieldKey.TITLE to "Alpha"))
        val settings = get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            isSetupFinished = true
        }
        val database = get<LotusDatabase>(LotusDatabase::class.java)
        val uri = "content://media/external/audio/media/1"
        runBlocking {
            // The playlist's tracks are written as a JSON array holding the uri. recordPlay gives
            // that uri the play count of 1 that is checked after the import.
            database.playlistDao().insert(PlaylistEntity("Mix", "[\"$uri\"]"))
            database.lovedTrackDao().insert(LovedTrackEntity(uri, 1L))
            database.trackStatsDao().recordPlay(uri, 2L)
        }
        val backup = temporaryFolder.root.resolve("backup.json")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("Alpha")
            rule.onNodeWithContentDescription("Settings").performClick()
            rule.onNodeWithText("Theme").performClick()
            rule.onNodeWithText("Dark").performClick()
            // The choice is in Settings as soon as it is clicked.
            assertEquals(Theme.Appearance.DARK, settings.appearance)
            rule.onNodeWithContentDescription("Back").performClick()

            rule.onNodeWithText("Backup").performScrollTo().performClick()
            rule.onNodeWithText("Export a backup").performClick()
            answer(scenario, Intent.ACTION_CREATE_DOCUMENT, backup)
            rule.waitForText("Exported 1 playlists, 1 loved tracks and the stats of 1 tracks")

            // Emptying the three tables means every restored row must come from the file.
            runBlocking {
                database.playlistDao().deleteByName("Mix")
                database.lovedTrackDao().deleteByUri(uri)
                database.trackStatsDao().clearAll()
            }
            rule.onNodeWithText("Import a backup").performClick()
            answer(scenario, Intent.ACTION_OPEN_DOCUMENT, backup)
            rule.onNodeWithText("Import this backup?").assertExists()
            // Once the dialog is up the label matches twice, and the second match is the one that
            // confirms.
            rule.onAllNodesWithText("Import a backup")[1].performClick()
            rule.waitForText("Imported 1 playlists, 1 loved tracks and the stats of 1 tracks")
            runBlocking {
                // Each table holds exactly the row it had before the export.
                assertEquals(listOf(PlaylistEntity("Mix", "[\"$uri\"]")), database.playlistDao().getAll().first())
                assertEquals(listOf(uri), database.lovedTrackDao().getAllUris().first())
                assertEquals(1, database.trackStatsDao().getByUri(uri)?.playCount)
            }
        }
        // A fresh launch, after the first one has closed, still reads DARK.
        ActivityScenario.launch(MainActivity::class.java).use { assertEquals(Theme.Appearance.DARK, get<Settings>(Settings::class.java).appearance) }
    }
}
