/*
 * Plays through MainActivity end to end. A tapped track must start, next must move on, dragging a
 * handle must reorder the queue, and the sleep timer must pause playback. Tracks are told apart by
 * the last part of each player media id, and the test expects Alpha, Beta and Gamma as 1, 2 and 3.
 * advanceClock both moves the clock and reports whether its condition came to hold.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.SleepTimer
import com.mimerel.player.advanceClock
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.waitForText
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.annotation.Config

// A phone's height, so that the queue shows every track with room to drag one.
@Config(qualifiers = "w360dp-h800dp")
@RunWith(AndroidJUnit4::class)
class PlaybackTest : ComposeActivityTest() {
    /**
     * True when at least one node has the description. Unlike onNodeWithContentDescription, it
     * fails neither on none nor on several.
     */
    private fun shown(description: String) =
        rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aTappedTrackPlaysNextMovesOnTheQueueIsReorderedAndTheSleepTimerPauses() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            listOf("Alpha", "Beta", "Gamma").forEach { addSilentTrack("emulated/0/Music/$it.wav", 3, mapOf(FieldKey.TITLE to it)) }
        }
        get<Settings>(Settings::class.java).apply {
            folders = setOf("/storage/emulated/0/Music")
            isSetupFinished = true
        }
        val player = get<Player>(Player::class.java)
        // Robolectric's audio track takes the audio as fast as it is given, so a track lasts only a
        // moment of the clock: each track repeats until next is pressed.
        player.repeatMode = Player.REPEAT_MODE_ONE
        // Gives the media ids of the player's items in order, cut after the last slash.
        fun queue() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId.substringAfterLast('/') }
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Gamma")
            rule.onNodeWithText("Alpha").performClick()
            assertTrue(advanceClock { shown("Pause") && player.isPlaying })
            // Once Alpha plays, it shows in more than one node, and the last match is clicked.
            rule.onAllNodesWithText("Alpha").onLast().performClick()
            rule.onNodeWithContentDescription("Next track").performClick()
            // Next from Alpha lands on id 2, which is Beta.
            assertTrue(advanceClock { player.currentMediaItem?.mediaId?.endsWith("/2") == true && player.isPlaying })

            rule.onNodeWithContentDescription("Queue").performClick()
            // Drags the first row's handle 30 steps of 4 px, 120 px down in all, past the row
            // below, so Beta and Alpha swap.
            rule.onAllNodesWithContentDescription("Move")[0].performTouchInput {
                down(center)
                repeat(30) { moveBy(Offset(0f, 4f)) }
                up()
            }
            rule.waitForIdle()
            assertTrue(advanceClock { queue() == listOf("2", "1", "3") })
            // A drag too short to pass a track moves nothing.
            rule.onAllNodesWithContentDescription("Move")[0].performTouchInput { down(center); repeat(5) { moveBy(Offset(0f, 4f)) }; up() }
            rule.waitForIdle()
            // For a whole second of clock, the queue must never differ from 2, 1, 3.
            assertFalse(advanceClock(maxMs = 1_000) { queue() != listOf("2", "1", "3") })
            rule.onNodeWithContentDescription("Next track").performClick()
            // Beta, now first, is followed by Alpha, so next lands on id 1.
            assertTrue(advanceClock { player.currentMediaItem?.mediaId?.endsWith("/1") == true })

            // Sets the timer to one minute before it is started from its dialog.
            SleepTimer.minutesLeft.value = 1
            rule.onNodeWithContentDescription("Sleep timer").performClick()
            rule.onNodeWithText("Start").performClick()
            // The clicks above move the clock on too, by a few seconds at most.
            assertFalse(advanceClock(maxMs = 50_000, stepMs = 100) { !player.playWhenReady })
            // After 50 s of clock, playback is still on. Within 15 s more the minute runs out and
            // playWhenReady turns false.
            assertTrue(advanceClock(maxMs = 15_000, stepMs = 100) { !player.playWhenReady })
            rule.waitForIdle()
            // After the pause, the button offers Play.
            assertTrue(shown("Play"))
        }
    }
}
