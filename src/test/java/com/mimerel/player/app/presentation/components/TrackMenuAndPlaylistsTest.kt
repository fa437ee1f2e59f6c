/*
 * Drives the track long-press menu in MainActivity. One test loves a track and checks that this
 * survives recreation. The other follows a playlist through create, add, rename, remove and M3U
 * export. The @Before method runs before each test: it registers two tracks and marks setup
 * finished so that the launch shows the library. The export's document request is answered by hand
 * through Robolectric's shadow of the activity.
 */
package com.mimerel.player.app.presentation.components

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.waitForText
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TrackMenuAndPlaylistsTest : ComposeActivityTest() {
    @Before
    fun library() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            listOf("Alpha", "Beta").forEach { addSilentTrack("emulated/0/Music/$it.wav", 1, mapOf(FieldKey.TITLE to it)) }
        }
        get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            isSetupFinished = true
        }
    }

    /**
     * Waits for the title, then long-presses it. onNodeWithText needs exactly one node with that
     * text.
     */
    private fun openMenu(title: String) {
        rule.waitForText(title)
        rule.onNodeWithText(title).performTouchInput { longClick() }
    }

    /**
     * Waits until no dialog is left in the tree, so the next step does not land on one that is
     * still closing.
     */
    private fun waitForNoDialog() = rule.waitUntil { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

    @Test
    fun aLovedTrackStaysLovedAfterTheActivityIsRecreated() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openMenu("Alpha")
            rule.onNodeWithText("Love").performClick()
            // The menu closes after Love is clicked.
            rule.onNodeWithText("Love").assertDoesNotExist()
            // Recreating destroys and rebuilds the activity, so Unlove in the reopened menu shows
            // that the state outlived it.
            scenario.recreate()
            openMenu("Alpha")
            rule.waitForText("Unlove")
        }
    }

    @Test
    fun twoTracksGoToANewPlaylistWhichIsRenamedLosesOneAndIsExportedAsM3u() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openMenu("Alpha")
            rule.onNodeWithText("Add to playlist").performClick()
            rule.onNodeWithText("Create playlist").performClick()
            // The dialog's confirm button, found by description rather than text, stays disabled
            // until a name is typed.
            rule.onNodeWithContentDescription("Create playlist").assertIsNotEnabled()
            rule.onNodeWithText("Name").performTextInput("Mix")
            rule.onNodeWithContentDescription("Create playlist").performClick()
            waitForNoDialog()
            openMenu("Beta")
            rule.onNodeWithText("Add to playlist").performClick()
            rule.waitForText("Mix")
            rule.onNodeWithText("Mix").performClick()
            waitForNoDialog()

            rule.onNodeWithText("Playlists").performScrollTo().performClick()
            // Both tracks went into Mix, so its row counts 2 tracks.
            rule.waitForText("2 tracks")
            rule.onNodeWithText("Mix").performClick()
            rule.onNodeWithContentDescription("Rename playlist").performClick()
            // hasSetTextAction finds the editable name field. The replacement clears the old name
            // before writing Road.
            rule.onNode(hasSetTextAction()).performTextReplacement("Road")
            rule.onNodeWithText("Rename").performClick()
            rule.waitForText("Road")
            openMenu("Alpha")
            rule.onNodeWithText("Remove from playlist").performClick()
            // Only Beta is left, so the count becomes singular.
            rule.waitForText("1 track")

            val m3u = temporaryFolder.root.resolve("road.m3u")
            rule.onNodeWithContentDescription("Export as M3U").performClick()
            scenario.onActivity {
                // Robolectric records the document request instead of opening a picker. The test
                // checks that it asks to create a document and answers with a file Uri.
                val creator = shadowOf(it).nextStartedActivityForResult
                assertEquals(Intent.ACTION_CREATE_DOCUMENT, creator.intent.action)
                shadowOf(it).receiveResult(creator.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(m3u)))
            }
            // The file is written asynchronously after the answer, hence the wait for content.
            rule.waitUntil(5_000) { m3u.exists() && m3u.readText().isNotEmpty() }
            // The export is the header line followed by one path per remaining track.
            assertEquals("#EXTM3U\n/storage/emulated/0/Music/Beta.wav\n", m3u.readText())
        }
    }
}
