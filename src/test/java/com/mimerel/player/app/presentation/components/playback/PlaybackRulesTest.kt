/*
 * Checks what playback leaves behind: play, skip and listening-time stats for each track after a
 * skip and a reset. It also checks whether the theme colour follows embedded cover art as
 * useAlbumArtColor is switched. library writes long silent tracks and points Settings at their
 * folder. The first test reads the tracks back from TrackRepository, and the second edits the
 * returned file's tag before the activity starts.
 */
package com.mimerel.player.app.presentation.components.playback

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.kmpalette.DominantColorState
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.MainActivity
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.presentation.PlayerScreenEvent
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.ui.theme.DefaultSeedColor
import com.mimerel.player.waitForText
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.images.AndroidArtwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import java.io.ByteArrayOutputStream

@RunWith(AndroidJUnit4::class)
class PlaybackRulesTest : ComposeActivityTest() {
    /**
     * Lazy, so that it runs inside a test, after the TemporaryFolder rule has created its folder.
     */
    private val mediaStore by lazy { MediaStoreStandIn.register(temporaryFolder.newFolder("storage")) }

    // Robolectric's audio track takes the audio as fast as it is given: a few hundred seconds of it
    // go by in a second of the clock, so a track lasts half an hour to be still playing when skipped.
    private fun library(vararg titles: String) = titles.map { mediaStore.addSilentTrack("emulated/0/Music/$it.wav", 1800, mapOf(FieldKey.TITLE to it)) }
        .also { get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music") }

    @Test
    fun playsSkipsAndListenedTimeAreRecordedForTheirTrackAndResetLeavesNoCurrentTrack() {
        library("Alpha", "Beta")
        // The tracks are read back in Alpha, Beta order, which the destructuring needs.
        val tracks = get<TrackRepository>(TrackRepository::class.java).getTracks()
        val (alpha, beta) = tracks
        val player = get<Player>(Player::class.java)
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        viewModel.onEvent(PlayerScreenEvent.OnTrackClick(alpha, Playlist(null, tracks)))
        assertTrue(advanceClock(maxMs = 60_000) { player.isPlaying })
        // A condition that never holds just moves the clock, here by a second, so Alpha gains
        // listening time.
        advanceClock(maxMs = 1_000) { false }
        // Skipping Alpha while it plays must count for Alpha both as a play and as a skip.
        viewModel.onEvent(PlayerScreenEvent.OnSeekToNextClick)
        assertTrue(advanceClock(maxMs = 60_000) { viewModel.playbackState.value.currentTrack == beta && player.isPlaying })
        advanceClock(maxMs = 500) { false }
        // Reset ends Beta without a skip, and leaves no current track and an empty queue.
        viewModel.onEvent(PlayerScreenEvent.OnResetPlayback)
        advanceClock(maxMs = 100) { false }
        assertNull(viewModel.playbackState.value.currentTrack)
        assertEquals(0, player.mediaItemCount)

        val stats = get<LotusDatabase>(LotusDatabase::class.java).trackStatsDao()
        // Both rows must exist, hence the !!.
        val (alphaStats, betaStats) = runBlocking { listOf(stats.getByUri(alpha.uri.toString())!!, stats.getByUri(beta.uri.toString())!!) }
        assertEquals(listOf(1, 1), listOf(alphaStats.playCount, alphaStats.skipCount))
        assertEquals(listOf(1, 0), listOf(betaStats.playCount, betaStats.skipCount))
        // The expected times are about 1 s on Alpha and 500 ms on Beta. The windows leave room for
        // clock steps taken before playback starts and after each wait.
        assertTrue(alphaStats.totalListeningMs in 500..1_050)
        assertTrue(betaStats.totalListeningMs in 200..550)
    }

    @Test
    fun theColoursFollowTheCoverArtOnlyWithTheSettingOn() {
        val file = library("Red").single()
        // An 8 by 8 bitmap of pure red, so the dominant colour can only be red.
        val red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        // Embeds the bitmap as PNG cover art. commit writes the tag back to the file before the
        // library reads it.
        AudioFileIO.read(file).apply {
            tag.setField(AndroidArtwork().apply {
                binaryData = ByteArrayOutputStream().also { red.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
                mimeType = "image/png"
            })
            commit()
        }
        val settings = get<Settings>(Settings::class.java).apply { isSetupFinished = true }
        // The colour state is read from Koin while the screen runs. Its channels are floats from 0
        // to 1.
        val colors = get<DominantColorState<ImageBitmap>>(DominantColorState::class.java)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Red")
            rule.onNodeWithText("Red").performClick()
            rule.waitUntil(5_000) { colors.color.red > 0.9f && colors.color.green < 0.1f }
            settings.useAlbumArtColor = false
            // With the setting off, the colour falls back to DefaultSeedColor, and turning it on
            // again brings red back.
            rule.waitUntil(5_000) { colors.color == DefaultSeedColor }
            settings.useAlbumArtColor = true
            rule.waitUntil(5_000) { colors.color.red > 0.9f && colors.color.green < 0.1f }
        }
    }
}
