/*
 * Drives PlayerViewModel through the lyrics events for a library of one WAV file whose tag holds
 * lyrics, with LyricsClient bound to onlineServices. Each step waits with advanceClock for the
 * state the next step needs. The test checks four things in order: the tag's lyrics show first, a
 * cached row in LotusDatabase then wins over the tag, deleting falls back to the tag, and a remote
 * fetch with nothing published sets the no_lyrics_found message.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.lotus.community.R
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.db.LyricsEntity
import com.mimerel.player.app.data.remote.LyricsClient
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.presentation.PlayerScreenEvent
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.stubs.OnlineServicesStandIn
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.tag.FieldKey
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class LyricsRulesTest {
    @get:Rule
    val temporaryFolder = TemporaryFolder()

    private val onlineServices = OnlineServicesStandIn()

    @After
    fun stopOnlineServices() = onlineServices.stop()

    @Test
    fun theCacheWinsOverTheTagDeleteFallsBackToTheTagAndNothingFoundIsSaid() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage"))
            .addSilentTrack("emulated/0/Music/a.wav", 1, mapOf(FieldKey.TITLE to "Alpha", FieldKey.LYRICS to "from the tag"))
        get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music")
        // Bound before the view model is obtained below, so its lyrics requests go to
        // onlineServices.url.
        loadKoinModules(module { single { LyricsClient(onlineServices.url) } })
        // Repeat-one makes the one-second track play on instead of ending while the test waits.
        get<Player>(Player::class.java).repeatMode = Player.REPEAT_MODE_ONE
        val track = get<TrackRepository>(TrackRepository::class.java).getTracks().single()
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        viewModel.onEvent(PlayerScreenEvent.OnTrackClick(track, Playlist(null, listOf(track))))
        // Lyrics are asked for only once the clicked track is current.
        assertTrue(advanceClock { viewModel.playbackState.value.currentTrack == track })
        viewModel.onEvent(PlayerScreenEvent.OnLyricsClick)
        assertTrue(advanceClock { viewModel.shownLyrics.value == "from the tag" })

        runBlocking {
            // Keyed by the track's uri string; the body is JSON whose plainLyrics is the text
            // expected after the next clicks, in place of the tag's.
            get<LotusDatabase>(LotusDatabase::class.java).lyricsDao()
                .insert(LyricsEntity(track.uri.toString(), "{\"plainLyrics\":\"from the cache\"}"))
        }
        viewModel.onEvent(PlayerScreenEvent.OnLyricsClick)
        viewModel.onEvent(PlayerScreenEvent.OnLyricsClick)
        assertTrue(advanceClock { viewModel.shownLyrics.value == "from the cache" })

        viewModel.showTrackInfo(track)
        assertTrue(advanceClock { viewModel.trackInfo.value.isShown })
        // Sent only once the track info is shown; afterwards the shown lyrics must be the tag's
        // again.
        viewModel.onEvent(PlayerScreenEvent.OnDeleteLyricsClick)
        assertTrue(advanceClock { viewModel.shownLyrics.value == "from the tag" })

        // Nothing was added to onlineServices.lyrics, so the remote search finds nothing.
        viewModel.onEvent(PlayerScreenEvent.OnFetchLyricsFromRemoteClick)
        assertTrue(advanceClock { viewModel.trackInfo.value.lyricsControlSheetState.message == R.string.no_lyrics_found })
    }
}
