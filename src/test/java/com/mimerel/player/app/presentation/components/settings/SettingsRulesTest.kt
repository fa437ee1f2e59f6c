/*
 * Checks rules behind the settings screen without an activity. A broken backup import must fail
 * without touching the database, an M3U import must keep only lines that match library tracks, and
 * statsViewState must order its lists and sum artists. viewModelWithLibrary sets up two tracks and
 * returns the view model once it lists both.
 */
package com.mimerel.player.app.presentation.components.settings

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.backup.ExportResult
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.db.PlaylistEntity
import com.mimerel.player.app.data.db.TrackStatsEntity
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class SettingsRulesTest {
    @get:Rule
    val temporaryFolder = TemporaryFolder()

    private fun viewModelWithLibrary(): PlayerViewModel {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            listOf("Alpha", "Beta").forEach { addSilentTrack("emulated/0/Music/$it.wav", 1, mapOf(FieldKey.TITLE to it)) }
        }
        get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music")
        return get<PlayerViewModel>(PlayerViewModel::class.java).also { viewModel ->
            assertTrue(advanceClock { viewModel.tracks.value.size == 2 })
        }
    }

    @Test
    fun aMalformedBackupGivesAFailureAndChangesNothing() {
        val viewModel = viewModelWithLibrary()
        val playlists = get<LotusDatabase>(LotusDatabase::class.java).playlistDao()
        runBlocking { playlists.insert(PlaylistEntity("Mix", "[]")) }
        // The JSON stops after an opened array, so it cannot be parsed.
        val file = temporaryFolder.newFile("backup.json").apply { writeText("{\"playlists\": [") }
        var result: ExportResult? = null
        // The result arrives through the callback, so the test waits for it to be set.
        viewModel.importBackup(Uri.fromFile(file)) { result = it }
        assertTrue(advanceClock { result != null })
        assertTrue(result is ExportResult.Failure)
        // The Mix row inserted before the import is still the only row.
        assertEquals(listOf(PlaylistEntity("Mix", "[]")), runBlocking { playlists.getAll().first() })
    }

    @Test
    fun anM3uImportKeepsOnlyTheLinesThatMatchTracks() {
        val viewModel = viewModelWithLibrary()
        val (alpha, beta) = viewModel.tracks.value
        // The text holds a header, an EXTINF line, Beta, a path with no track, a blank line, then
        // Alpha. Only Beta and Alpha survive, in file order.
        val m3u = "#EXTM3U\n#EXTINF:1,Beta\n${beta.path}\n/storage/emulated/0/Music/Gone.wav\n\n${alpha.path}\n"
        viewModel.importPlaylist("Mix", m3u.toByteArray())
        assertTrue(advanceClock { viewModel.playlists.value == listOf(Playlist("Mix", listOf(beta, alpha))) })
    }

    @Test
    fun theStatsListsAreOrderedAndTheArtistsSummed() {
        fun track(title: String, artist: String?) =
            Track(Uri.parse("content://media/external/audio/media/$title"), "/$title.wav", title, artist, null, null, 1000)
        // lastPlayedAt fills both the fourth and the fifth arguments, and skips are always 0.
        fun stats(track: Track, plays: Int, listenedMs: Long, lastPlayedAt: Long?) =
            TrackStatsEntity(plays, 0, listenedMs, lastPlayedAt, lastPlayedAt, track.uri.toString())
        val a = track("a", "Band")
        val b = track("b", "Band")
        val c = track("c", "Trio")
        val d = track("d", null)
        val entities = listOf(stats(a, 5, 1_000, 30), stats(b, 1, 4_000, null), stats(c, 3, 3_000, 50), stats(d, 2, 500, 40))
        // Its uri is not in the map, so it appears in no list even though it tops every measure.
        val gone = TrackStatsEntity(9, 0, 9_000, 60, 60, "content://media/external/audio/media/gone")
        val state = statsViewState(entities + gone, listOf(a, b, c, d).associateBy { it.uri.toString() })
        // By listened ms: b 4000, c 3000, a 1000, d 500.
        assertEquals(listOf(b, c, a, d), state.mostListenedTo.map { it.track })
        // By plays: a 5, c 3, d 2, b 1.
        assertEquals(listOf(a, c, d, b), state.mostPlayed.map { it.track })
        // By last play: c 50, d 40, a 30, and b, with none, comes last.
        assertEquals(listOf(c, d, a, b), state.recentlyPlayed.map { it.track })
        // Band sums a and b: 1000 + 4000 = 5000 ms and 5 + 1 = 6 plays. d has no artist, so it
        // gives no entry.
        assertEquals(listOf(ArtistStats("Band", 5_000, 6), ArtistStats("Trio", 3_000, 3)), state.topArtists)
    }
}
