/*
 * Walks the first launch's setup under Robolectric and checks how a picked tree URI becomes a
 * /storage path. The first test denies the audio permission and then grants it, and checks that
 * the folders holding audio are listed. It adds a folder on a second volume through the document
 * tree picker and switches on one more. It then checks that only the chosen folders' tracks show,
 * that Settings keep those folders with setup finished, and that a second launch opens the
 * library.
 */
package com.mimerel.player.setup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.waitForText
import com.mimerel.player.core.data.Settings
import com.mimerel.player.pickFolderCoroutine
import com.mimerel.player.stubs.MediaStoreStandIn
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SetupFlowTest : ComposeActivityTest() {
    @Test
    fun setupListsFoldersWithAudioAndOpensTheLibraryOfTheChosenOnes() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            addSilentTrack("emulated/0/Music/Rock/a.wav", tags = mapOf(FieldKey.TITLE to "Rock Song"))
            // /storage/emulated/0/Music/Rockabilly begins with the text of the Rock path, yet its
            // song must not show when only Rock is chosen.
            addSilentTrack("emulated/0/Music/Rockabilly/b.wav", tags = mapOf(FieldKey.TITLE to "Rockabilly Song"))
            addSilentTrack("1234-5678/Podcasts/Talks/c.wav", tags = mapOf(FieldKey.TITLE to "Talk"))
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.onNodeWithText("Get started").performClick()
            rule.onNodeWithText("Next").performClick()
            rule.onNodeWithText("Grant permission").performClick()
            scenario.onActivity {
                val request = shadowOf(it).lastRequestedPermission
                // Denies the request, so the Grant permission button must still be shown.
                it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            rule.onNodeWithText("Grant permission").assertIsDisplayed()

            // With the permission granted on the application, the next click gets past the
            // permission step and the audio folders are listed.
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
                .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
            rule.onNodeWithText("Grant permission").performClick()
            rule.waitForText("/storage/emulated/0/Music/Rockabilly")
            rule.onNodeWithText("Next").performClick()
            rule.onNodeWithText("Choose your music folders").assertIsDisplayed()

            rule.onNodeWithText("Add a folder").performClick()
            scenario.onActivity {
                val picker = shadowOf(it).nextStartedActivityForResult
                assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK,
                    Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3APodcasts")))
            }
            rule.onNodeWithText("/storage/1234-5678/Podcasts").assertIsOn()
            // Switches Rock on; Rockabilly is never touched and stays out of the chosen folders.
            rule.onNodeWithText("/storage/emulated/0/Music/Rock").performClick()
            rule.onNodeWithText("Next").performClick()

            rule.waitForText("Rock Song")
            rule.onNodeWithText("Talk").assertIsDisplayed()
            rule.onNodeWithText("Rockabilly Song").assertDoesNotExist()
        }
        val settings = get<Settings>(Settings::class.java)
        assertEquals(setOf("/storage/emulated/0/Music/Rock", "/storage/1234-5678/Podcasts"), settings.folders)
        assertTrue(settings.isSetupFinished)
        // A new launch after setup goes straight to the library.
        ActivityScenario.launch(MainActivity::class.java).use { rule.waitForText("Rock Song") }
    }

    @Test
    fun pickedTreeUriBecomesAStoragePath() = runBlocking {
        // Room for both paths, which are read only after both calls.
        val channel = Channel<String>(2)
        // Document id primary:Music/Rock: the primary volume maps to /storage/emulated/0.
        pickFolderCoroutine(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic%2FRock"), channel)
        // Volume 1234-5678 maps to /storage/1234-5678.
        pickFolderCoroutine(Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3AMusic"), channel)
        assertEquals("/storage/emulated/0/Music/Rock", channel.receive())
        assertEquals("/storage/1234-5678/Music", channel.receive())
    }
}
