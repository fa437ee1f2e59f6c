package com.mimerel.player

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.stubs.MediaStoreStandIn
import org.jaudiotagger.tag.FieldKey
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (see the README): launches MainActivity under Robolectric, with the media-store
 * stand-in holding the audio files of the folder named by -Dstorage (standing for /storage;
 * target/storage by default, given three silent tracks when it holds none) and the audio permission
 * granted when asked, taps in turn the texts listed in -Dtap (comma-separated), then saves what the
 * screen shows to target/screen.png and prints the texts on it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule(order = 0)
    val resetDispatcher = ResetComposeDispatcherRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    init {
        val storage = File(System.getProperty("storage", "target/storage"))
        val mediaStore = MediaStoreStandIn.register(storage)
        if (storage.walkTopDown().none { it.isFile }) {
            mediaStore.addSilentTrack("emulated/0/Music/Rock/first.wav", tags = mapOf(FieldKey.TITLE to "First", FieldKey.ARTIST to "Band"))
            mediaStore.addSilentTrack("emulated/0/Music/Rock/second.wav", tags = mapOf(FieldKey.TITLE to "Second", FieldKey.ARTIST to "Band"))
            mediaStore.addSilentTrack("emulated/0/Music/Jazz/third.wav", tags = mapOf(FieldKey.TITLE to "Third", FieldKey.ARTIST to "Trio"))
        }
    }

    @Test
    fun start() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        System.getProperty("tap", "").split(',').filter { it.isNotBlank() }.forEach { text ->
            rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithText(text)[0].performClick()
        }
        Thread.sleep(500)
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Screen saved to target/screen.png; texts on it:")
        texts.forEach { println("  $it") }
    }
}
