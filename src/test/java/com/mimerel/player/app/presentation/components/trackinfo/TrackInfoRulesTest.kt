/*
 * Checks three rules without the UI. MetadataClient.search drops recordings of another length when
 * it is given a duration. TrackRepository leaves a file alone when the track's path has an
 * extension the tag library cannot write. Restoring the cover after a gallery pick gives back the
 * artwork stored in the file.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.advanceClock
import com.mimerel.player.app.data.remote.metadata.MetadataClient
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.presentation.PlayerScreenEvent
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import com.mimerel.player.stubs.OnlineServicesStandIn
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.images.AndroidArtwork
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class TrackInfoRulesTest {
    @get:Rule
    val temporaryFolder = TemporaryFolder()

    /**
     * Makes a fresh storage folder holding one one-second WAV with the given title, names its
     * folder in Settings and returns the file; TemporaryFolder.newFolder fails on a name it has
     * already made, so it is called once per test.
     */
    private fun library(title: String) = MediaStoreStandIn.register(temporaryFolder.newFolder("storage"))
        .addSilentTrack("emulated/0/Music/a.wav", 1, mapOf(FieldKey.TITLE to title))
        .also { get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music") }

    @Test
    fun matchDurationDropsTheResultsOfAnotherLength() {
        val onlineServices = OnlineServicesStandIn()
        onlineServices.recordings += OnlineServicesStandIn.Recording("Alpha", "Band", "Gold", "1999", "rg-1", 61_000)
        onlineServices.recordings += OnlineServicesStandIn.Recording("Alpha (long)", "Band", "Live", "2001", "rg-2", 300_000)
        // Beta has the nearest length but another title, so neither search returns it.
        onlineServices.recordings += OnlineServicesStandIn.Recording("Beta", "Band", "Gold", "1999", "rg-1", 60_000)
        val client = MetadataClient(onlineServices.url, onlineServices.url)
        try {
            runBlocking {
                // Lowercase title and artist still match Alpha and Band; with no duration given,
                // both Alpha recordings come back in this order.
                assertEquals(listOf("Alpha", "Alpha (long)"), client.search(Metadata(title = "alpha", artist = "band"), null).map { it.title })
                // With 60_000 ms given, Alpha at 61_000 is 1_000 off and stays, while Alpha (long)
                // at 300_000 is 240_000 off and is dropped.
                assertEquals(listOf("Alpha"), client.search(Metadata(title = "alpha", artist = "band"), 60_000).map { it.title })
            }
        } finally {
            onlineServices.stop()
        }
    }

    @Test
    fun aFormatTheTagLibraryCannotWriteIsNotWritten() {
        val file = library("Alpha")
        val repository = get<TrackRepository>(TrackRepository::class.java)
        // Only the path in the copy changes; the file on disk is still the WAV, so reading it
        // shows whether anything was written.
        val track = repository.getTracks().single().let { it.copy(path = it.path.replace(".wav", ".amr")) }
        assertFalse(repository.canWriteTags(track))
        repository.writeMetadata(track, Metadata(title = "Changed"))
        assertEquals("Alpha", AudioFileIO.read(file).tag.getFirst(FieldKey.TITLE))
    }

    @Test
    fun restoreGivesBackTheFilesOwnCover() {
        val own = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        // Writes own into the file as its artwork, so it is what restore must give back.
        AudioFileIO.read(library("Alpha")).apply {
            tag.setField(AndroidArtwork().apply { binaryData = own; mimeType = "image/png" })
            commit()
        }
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        val track = get<TrackRepository>(TrackRepository::class.java).getTracks().single()
        viewModel.showTrackInfo(track)
        assertTrue(advanceClock { viewModel.trackInfo.value.isShown })
        // Bytes from the gallery replace the cover in the changes sheet and set isArtFromGallery.
        viewModel.pickedCoverArt(byteArrayOf(9, 9, 9))
        assertTrue(viewModel.trackInfo.value.changesSheetState.isArtFromGallery)
        viewModel.onEvent(PlayerScreenEvent.OnRestoreCoverArtClick)
        assertArrayEquals(own, viewModel.trackInfo.value.changesSheetState.metadata.coverArt)
        assertFalse(viewModel.trackInfo.value.changesSheetState.isArtFromGallery)
    }
}
