/*
 * Runs MainActivity under Robolectric and goes through the lyrics screens with a library of one
 * tagged WAV file and LyricsClient bound to onlineServices. A fetch from the track info's lyrics
 * control shows the published text, which the player sheet's lyrics view then shows too. A text
 * file returned through an ACTION_OPEN_DOCUMENT result is published, deleted and fetched back, and
 * the last entry in onlineServices.lyrics must hold its text.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.remote.LyricsClient
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.stubs.OnlineServicesStandIn
import com.mimerel.player.waitForText
import org.jaudiotagger.tag.FieldKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LyricsTest : ComposeActivityTest() {
    private val onlineServices = OnlineServicesStandIn()

    @After
    fun stopOnlineServices() = onlineServices.stop()

    /**
     * Looks at every node with the text, unlike onNodeWithText, which fails when none or several
     * match; the lyrics may show in more than one place at once.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun fetchedLyricsShowForTheCurrentTrackAndAPickedFileIsPublishedThenFetchedBack() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage"))
            .addSilentTrack("emulated/0/Music/a.wav", 1, mapOf(FieldKey.TITLE to "Alpha", FieldKey.ARTIST to "Band"))
        get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            // With setup marked done, the launch lands on the library instead of the setup
            // screens.
            isSetupFinished = true
        }
        // Title and artist match the file's tags; la la la is the plain text the Fetch must bring
        // back.
        onlineServices.lyrics += OnlineServicesStandIn.PublishedLyrics("Alpha", "Band", "", 1, "la la la", "")
        loadKoinModules(module { single { LyricsClient(onlineServices.url) } })
        val player = get<Player>(Player::class.java).apply { repeatMode = Player.REPEAT_MODE_ONE }
        // The file that the document picker's answer points to further down.
        val words = temporaryFolder.newFile("words.txt").apply { writeText("my own words") }

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("Alpha")
            rule.onNodeWithText("Alpha").performClick()
            assertTrue(advanceClock { player.isPlaying })
            // Of the nodes showing Alpha once playback runs, the last one is clicked to reach the
            // Lyrics button.
            rule.onAllNodesWithText("Alpha").onLast().performClick()
            rule.onNodeWithContentDescription("Lyrics").performClick()
            // The tag holds no lyrics and nothing has been fetched yet, so the view reads No
            // lyrics.
            rule.waitForText("No lyrics")
            rule.onNodeWithContentDescription("Track info").performClick()
            rule.onNodeWithText("Lyrics control").performScrollTo().performClick()
            rule.onNodeWithText("Fetch").performClick()
            rule.waitUntil(5_000) { shown("la la la") }
            // Back to the player sheet: its lyrics view shows them too.
            rule.onAllNodesWithContentDescription("Back").onLast().performClick()
            rule.mainClock.advanceTimeBy(1_000)
            rule.onNodeWithContentDescription("Close track info").performScrollTo().performClick()
            rule.onAllNodesWithText("Alpha").onLast().performClick()
            rule.waitForText("la la la")
            rule.onNodeWithContentDescription("Track info").performClick()
            rule.onNodeWithText("Lyrics control").performScrollTo().performClick()

            rule.onNodeWithText("Pick a file").performClick()
            scenario.onActivity {
                // Robolectric records the activity that Pick a file started for a result; the test
                // answers it with RESULT_OK and the uri of the words file.
                val picker = shadowOf(it).nextStartedActivityForResult
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(words)))
            }
            rule.waitUntil(5_000) { shown("my own words") }
            rule.onNodeWithText("Publish").performClick()
            rule.waitForText("Lyrics published")
            rule.onNodeWithText("Delete").performClick()
            rule.waitForText("Lyrics deleted")
            // After the Delete, the words shown again can come only from this Fetch of what
            // Publish sent.
            rule.onNodeWithText("Fetch").performClick()
            rule.waitForText("Lyrics fetched")
            rule.waitForText("my own words")
            assertEquals("my own words", onlineServices.lyrics.last().plainLyrics)
        }
    }
}
