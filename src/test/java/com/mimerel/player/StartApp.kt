package com.mimerel.player

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.app.data.remote.LyricsClient
import com.mimerel.player.app.data.remote.metadata.MetadataClient
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.stubs.OnlineServicesStandIn
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (see the README): launches MainActivity under Robolectric, with the media-store
 * stand-in holding the audio files of the folder named by -Dstorage (standing for /storage;
 * target/storage by default, given three silent tracks when it holds none) and the audio permission
 * granted when asked, taps in turn the texts or content descriptions listed in -Dtap
 * (comma-separated; `long:TEXT` long-presses), answers each system dialog that the app opens for a
 * result (a document picker or creator gets the file that -Dpick names, a folder picker its folder,
 * with the online services' stand-in serving the metadata of those files,
 * a write-permission request OK), then saves what the screen shows to target/screen.png and prints
 * the texts on it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * The dispatcher is reset before the Compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val resetDispatcher = ResetComposeDispatcherRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The path is relative to the working directory, as is target/screen.png.
     */
    private val storage = File(System.getProperty("storage", "target/storage"))
    private val onlineServices = OnlineServicesStandIn()

    /**
     * Runs in the constructor, before the rules apply, so the media store and clients are in place
     * when the activity starts.
     */
    init {
        val mediaStore = MediaStoreStandIn.register(storage)
        // Tracks are added only when no file exists anywhere under the folder, so a filled folder
        // is never written to.
        if (storage.walkTopDown().none { it.isFile }) {
            val rock = mapOf(FieldKey.ARTIST to "Band", FieldKey.ALBUM to "Loud", FieldKey.GENRE to "Rock")
            mediaStore.addSilentTrack("emulated/0/Music/Rock/first.wav", 3, rock + (FieldKey.TITLE to "First"))
            mediaStore.addSilentTrack("emulated/0/Music/Rock/second.wav", 3, rock + (FieldKey.TITLE to "Second"))
            mediaStore.addSilentTrack("emulated/0/Music/Jazz/third.wav", 3, mapOf(FieldKey.TITLE to "Third", FieldKey.ARTIST to "Trio", FieldKey.GENRE to "Jazz"))
        }
        // The online services' stand-in, its catalogue filled from the tags of those files.
        storage.walkTopDown().filter { it.isFile }.forEachIndexed { index, file ->
            val audio = runCatching { AudioFileIO.read(file) }.getOrNull() ?: return@forEachIndexed
            fun field(key: FieldKey) = audio.tag?.getFirst(key).orEmpty()
            onlineServices.recordings += OnlineServicesStandIn.Recording(
                field(FieldKey.TITLE).ifEmpty { file.nameWithoutExtension }, field(FieldKey.ARTIST), field(FieldKey.ALBUM),
                field(FieldKey.YEAR), "release-group-$index", (audio.audioHeader.preciseTrackLength * 1000).toLong(),
            )
            // Cover art is keyed by the same release-group id as its recording.
            audio.tag?.firstArtwork?.binaryData?.let { onlineServices.coverArts["release-group-$index"] = it }
        }
        loadKoinModules(module {
            // Later definitions override the app's own, so both clients call the local server.
            single { MetadataClient(onlineServices.url, onlineServices.url) }
            single { LyricsClient(onlineServices.url) }
        })
    }

    @Test
    fun start() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // An empty -Dtap splits to a single blank entry, which the filter drops.
        System.getProperty("tap", "").split(',').filter { it.isNotBlank() }.forEach { entry ->
            val text = entry.removePrefix("long:")
            val matcher = hasText(text) or hasContentDescription(text)
            // Throws if the node has not appeared within 5 s.
            rule.waitUntil(5_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
            // The last one drawn: the one of a dialog or sheet over the screen, when there are two.
            val node = rule.onAllNodes(matcher).onLast()
            // Brings it into view first when it sits in a scrolling list.
            runCatching { node.performScrollTo() }
            if (entry.startsWith("long:")) node.performTouchInput { longClick() } else node.performClick()
            rule.waitForIdle()
            answerSystemDialogs()
        }
        // Gives off-main work time to settle before the screen is captured.
        Thread.sleep(500)
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The unmerged tree lists the texts that a button or row merges into one node separately.
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Screen saved to target/screen.png; texts on it:")
        texts.forEach { println("  $it") }
    }

    /**
     * The last intent-sender request stays recorded after it is answered. Remembering it keeps the
     * next tap from answering it again.
     */
    private var answeredIntentSender: Any? = null

    /** Answers what the app started for a result: a picker with -Dpick's file, a permission request with OK. */
    private fun answerSystemDialogs() {
        val activity = shadowOf(rule.activity)
        val pick = System.getProperty("pick")?.let { File(it).absoluteFile }
        // Reading nextStartedActivityForResult consumes it, so each started activity is answered
        // once.
        activity.nextStartedActivityForResult?.let { started ->
            val data = pick?.let {
                if (started.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE) {
                    // Builds the external storage documents tree URI. For example,
                    // <storage>/emulated/0/Music/Rock becomes tree/primary%3AMusic%2FRock.
                    val folder = it.relativeTo(storage.absoluteFile).invariantSeparatorsPath.removePrefix("emulated/0/")
                    Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:$folder")))
                } else Intent().setData(Uri.fromFile(it))
            }
            // Without -Dpick, the picker reports a cancel.
            activity.receiveResult(started.intent, if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        }
        activity.lastIntentSenderRequest?.takeIf { it !== answeredIntentSender }?.let { request ->
            answeredIntentSender = request
            // Permission requests are always answered OK, with no data.
            rule.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        }
        rule.waitForIdle()
    }
}
