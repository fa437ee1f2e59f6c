/*
 * Checks queue and playlist rules on PlayerViewModel and the Player taken from Koin, with no
 * activity. It covers where play-next inserts a track, and renaming and deleting a stored
 * playlist. advanceClock is used as a check that is true once its condition holds within its time
 * limit.
 */
package com.mimerel.player.app.presentation

import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class PlaylistRulesTest {
    @get:Rule
    val temporaryFolder = TemporaryFolder()

    /**
     * Adds three one-second tracks and reads them straight from TrackRepository. The callers
     * destructure the result as Alpha, Beta, Gamma.
     */
    private fun tracks() = MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).run {
        listOf("Alpha", "Beta", "Gamma").forEach { addSilentTrack("emulated/0/Music/$it.wav", 1, mapOf(FieldKey.TITLE to it)) }
        get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music")
        get<TrackRepository>(TrackRepository::class.java).getTracks()
    }

    @Test
    fun playNextLandsRightAfterTheCurrentTrack() {
        val (alpha, beta, gamma) = tracks()
        // Repeating one track keeps Beta current while the queue is checked.
        val player = get<Player>(Player::class.java).apply { repeatMode = Player.REPEAT_MODE_ONE }
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        // Clicking Beta in the three-track playlist starts playback at index 1.
        viewModel.onEvent(PlayerScreenEvent.OnTrackClick(beta, Playlist(null, listOf(alpha, beta, gamma))))
        assertTrue(advanceClock { player.currentMediaItemIndex == 1 && player.isPlaying })
        // Gamma goes in right after Beta, at index 2, even though it is already at index 3, so the
        // queue holds it twice. The player's media ids and the view model's playlist must agree.
        viewModel.playNext(gamma)
        val queue = listOf(alpha, beta, gamma, gamma)
        assertEquals(queue.map { it.uri.toString() }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        assertEquals(queue, viewModel.playbackState.value.playlist?.trackList)
        // Next lands on the inserted copy at index 2, not on index 3.
        viewModel.onEvent(PlayerScreenEvent.OnSeekToNextClick)
        assertTrue(advanceClock { viewModel.playbackState.value.currentTrack == gamma && player.currentMediaItemIndex == 2 })
    }

    @Test
    fun renamingKeepsTheTracksAndDeletingRemovesTheRow() {
        val (alpha, beta) = tracks()
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        fun playlists() = viewModel.playlists.value
        // The view model must load the library before a playlist is built from it.
        assertTrue(advanceClock { viewModel.tracks.value.size == 3 })
        viewModel.addToPlaylist(listOf(alpha, beta), "Mix")
        assertTrue(advanceClock { playlists() == listOf(Playlist("Mix", listOf(alpha, beta))) })
        // The list still holds one entry, so renaming replaces the name and keeps the tracks in
        // order.
        viewModel.onEvent(PlayerScreenEvent.OnRenamePlaylistClick("Road", playlists().single()))
        assertTrue(advanceClock { playlists() == listOf(Playlist("Road", listOf(alpha, beta))) })
        viewModel.deletePlaylist(playlists().single())
        assertTrue(advanceClock { playlists().isEmpty() })
    }
}
