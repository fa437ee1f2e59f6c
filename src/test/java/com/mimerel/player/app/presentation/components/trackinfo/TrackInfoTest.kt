/*
 * Runs MainActivity with one WAV file and MetadataClient bound to onlineServices, then searches
 * the metadata service from the track info. Only the recording whose length matches the one-second
 * file is listed. Choosing it loads its release group's cover and offers Overwrite. The system's
 * write request is first refused, which must leave the file's tags as they were, then allowed,
 * after which the file holds the new title and artwork and the library card shows the new title
 * and artist.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.app.data.remote.metadata.MetadataClient
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.stubs.OnlineServicesStandIn
import com.mimerel.player.waitForText
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(AndroidJUnit4::class)
class TrackInfoTest : ComposeActivityTest() {
    private val onlineServices = OnlineServicesStandIn()

    @After
    fun stopOnlineServices() = onlineServices.stop()

    /**
     * Answers the write request the app made through the media store's createWriteRequest: it
     * delivers resultCode under the request's code to the activity's result registry, with no
     * data.
     */
    private fun answerWriteRequest(scenario: ActivityScenario<MainActivity>, resultCode: Int) = scenario.onActivity {
        val request = shadowOf(it).lastIntentSenderRequest
        assertNotNull(request)
        it.activityResultRegistry.dispatchResult(request.requestCode, resultCode, null)
    }

    @Test
    fun aSearchResultOverwritesTheTagsOnceTheWriteIsAllowedAndTheLibraryShowsThem() {
        val file = MediaStoreStandIn.register(temporaryFolder.newFolder("storage"))
            .addSilentTrack("emulated/0/Music/a.wav", 1, mapOf(FieldKey.TITLE to "Alpha", FieldKey.ARTIST to "Band"))
        get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            isSetupFinished = true
        }
        val cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
        // 1_000 ms matches the one-second track, while Alpha Live at 300_000 must be left out of
        // the results.
        onlineServices.recordings += OnlineServicesStandIn.Recording("Alpha Remastered", "The Band", "Gold", "1999-05-01", "rg-1", 1_000)
        onlineServices.recordings += OnlineServicesStandIn.Recording("Alpha Live", "The Band", "Live", "2001", "rg-2", 300_000)
        // A 4 by 4 blue PNG served as the cover of release group rg-1, the group of Alpha
        // Remastered.
        onlineServices.coverArts["rg-1"] = ByteArrayOutputStream().also { cover.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        loadKoinModules(module { single { MetadataClient(onlineServices.url, onlineServices.url) } })
        // Null while the app is writing the file.
        fun tags() = runCatching { AudioFileIO.read(file).tag }.getOrNull()
        fun title() = tags()?.getFirst(FieldKey.TITLE)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("Alpha")
            rule.onNodeWithText("Alpha").performTouchInput { longClick() }
            rule.onNodeWithContentDescription("Track info").performClick()
            // The file's path, as the media store reports it, shows once track info is open.
            rule.waitForText("/storage/emulated/0/Music/a.wav")
            rule.onAllNodesWithContentDescription("Search the library").onLast().performClick()
            rule.onNodeWithText("Search").performClick()
            rule.waitForText("Alpha Remastered")
            rule.onNodeWithText("Alpha Live").assertDoesNotExist()
            rule.onNodeWithText("Alpha Remastered").performClick()
            rule.waitForText("Overwrite")
            // The cover of the release group loads before the overwrite is offered.
            rule.waitUntil(5_000) { rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty() }

            rule.onNodeWithText("Overwrite").performScrollTo().performClick()
            // Refusing the write must leave the file as it was, so the title is still Alpha.
            answerWriteRequest(scenario, Activity.RESULT_CANCELED)
            // Lets the app handle the refusal before the file is read.
            rule.waitForIdle()
            assertEquals("Alpha", title())

            rule.onNodeWithText("Overwrite").performScrollTo().performClick()
            answerWriteRequest(scenario, Activity.RESULT_OK)
            // Waits until the file holds the new title and some artwork, the cover served for
            // rg-1.
            rule.waitUntil(5_000) { title() == "Alpha Remastered" && tags()?.firstArtwork != null }
            // The library's card of the track, under the sheet.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Alpha Remastered") and hasText("The Band")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
