/*
 * Runs MainActivity over a small library and checks it through Compose semantics. The Albums tab
 * chosen as default in Settings must open first, the track list must follow a duration sort, and
 * an album page must open and close with Back. Order on screen is checked by comparing the top
 * edges of text nodes.
 */
package com.mimerel.player.app.presentation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.waitForText
import com.mimerel.player.app.presentation.components.topbar.Tab
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import org.jaudiotagger.tag.FieldKey
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class LibraryTest : ComposeActivityTest() {
    /**
     * Gives the top edge in root coordinates, where a smaller value means higher on screen.
     * fetchSemanticsNode fails unless exactly one node shows the text.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun libraryOpensOnTheDefaultTabSortsAndOpensAnAlbumPage() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            val loud = mapOf(FieldKey.ARTIST to "Band", FieldKey.ALBUM to "Loud")
            addSilentTrack("emulated/0/Music/a.wav", 3, loud + (FieldKey.TITLE to "Alpha"))
            addSilentTrack("emulated/0/Music/b.wav", 1, loud + (FieldKey.TITLE to "Beta"))
            // Gamma has no album tag, so it is the only track under Unknown album.
            addSilentTrack("emulated/0/Music/c.wav", 2, mapOf(FieldKey.TITLE to "Gamma"))
        }
        get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            isSetupFinished = true
            defaultTab = Tab.Albums
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Unknown album")
            rule.onNodeWithText("Loud").assertIsDisplayed()
            rule.onNodeWithText("Tracks").performClick()
            rule.waitForText("Gamma")
            // In the list layout each track has its own row, so the order of tops is the list
            // order.
            rule.onNodeWithContentDescription("Show as list").performClick()
            // The default title order puts Alpha above Beta.
            assert(top("Alpha") < top("Beta"))

            rule.onAllNodesWithContentDescription("Sort order")[0].performClick()
            rule.onNodeWithText("Duration").performClick()
            rule.waitForText("Beta")
            // Durations 1, 2 and 3 put Beta above Gamma above Alpha. The sort applies
            // asynchronously, hence the wait.
            rule.waitUntil(5_000) { top("Beta") < top("Gamma") && top("Gamma") < top("Alpha") }

            rule.onNodeWithText("Albums").performClick()
            rule.onNodeWithText("Unknown album").performClick()
            rule.waitForText("Gamma")
            rule.onNodeWithText("Unknown album").assertIsDisplayed()
            // Alpha belongs to Loud, so it must not appear on the Unknown album page.
            rule.onNodeWithText("Alpha").assertDoesNotExist()
            rule.onNodeWithContentDescription("Back").performClick()
            // Back returns to the album grid.
            rule.onNodeWithText("Loud").assertIsDisplayed()
        }
    }
}
