/*
 * Checks library rules without the full screen: sort changes, going to an album, grouping by a
 * tag, search, and scrolling to the current track. The first test builds a library on disk through
 * MediaStoreStandIn and the Settings folders. It then drives PlayerViewModel with onEvent and
 * polls its tracks with waitFor, since the list changes only after work runs on the main looper
 * and in the background. The other tests call groupedBy, search, searchByName and
 * scrollToCurrentTrack directly on Track values built by track.
 */
package com.mimerel.player.app.presentation

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.ComposeActivityTest
import com.mimerel.player.core.data.Settings
import com.mimerel.player.stubs.MediaStoreStandIn
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LibraryRulesTest : ComposeActivityTest() {
    /**
     * Both the uri and the path end in the title, so tracks with different titles are never equal.
     * The last two arguments are the same for every track.
     */
    private fun track(title: String, artist: String?, album: String?) =
        Track(Uri.parse("content://media/external/audio/media/$title"), "/storage/emulated/0/$title.wav", title, artist, album, null, 1000)

    /**
     * Polls for at most 5 seconds of wall time, not Robolectric time. Each round idles the main
     * looper so that posted work runs, then sleeps 10 ms so background threads get time. After the
     * loop it asserts the condition once more.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assert(condition())
    }

    @Test
    fun aSortChangeWithANullArgumentKeepsTheOtherAndGoToAlbumFillsThePage() {
        MediaStoreStandIn.register(temporaryFolder.newFolder("storage")).apply {
            addSilentTrack("emulated/0/Music/a.wav", 3, mapOf(FieldKey.TITLE to "Alpha", FieldKey.ALBUM to "Loud"))
            addSilentTrack("emulated/0/Music/b.wav", 1, mapOf(FieldKey.TITLE to "Beta"))
            addSilentTrack("emulated/0/Music/c.wav", 2, mapOf(FieldKey.TITLE to "Gamma", FieldKey.ALBUM to "Loud"))
        }
        // The folder matches the storage folder plus the relative paths given to addSilentTrack.
        get<Settings>(Settings::class.java).folders = setOf("/storage/emulated/0/Music")
        val viewModel = get<PlayerViewModel>(PlayerViewModel::class.java)
        fun titles() = viewModel.tracks.value.map { it.title }
        // Before any sort event, the test expects the titles in A to Z order.
        waitFor { titles() == listOf("Alpha", "Beta", "Gamma") }

        // A null order keeps the current one. Durations 1, 2 and 3 give Beta, Gamma, Alpha.
        viewModel.onEvent(PlayerScreenEvent.OnTrackSortChange(TrackSort.DURATION, null))
        waitFor { titles() == listOf("Beta", "Gamma", "Alpha") }
        // A null sort keeps duration. Reversed, 3, 2, 1 gives Alpha, Gamma, Beta.
        viewModel.onEvent(PlayerScreenEvent.OnTrackSortChange(null, SortOrder.DESCENDING))
        waitFor { titles() == listOf("Alpha", "Gamma", "Beta") }
        // Title sort with the kept descending order gives Gamma, Beta, Alpha.
        viewModel.onEvent(PlayerScreenEvent.OnTrackSortChange(TrackSort.TITLE, null))
        waitFor { titles() == listOf("Gamma", "Beta", "Alpha") }

        // The first track is now Gamma. Its album page holds every track tagged Loud in the
        // current order, so Gamma comes before Alpha, and Beta, which has no album tag, stays out.
        viewModel.onEvent(PlayerScreenEvent.OnGoToAlbumClick(viewModel.tracks.value.first()))
        assertEquals("Loud", viewModel.selectedPlaylist.value?.name)
        assertEquals(listOf("Gamma", "Alpha"), viewModel.selectedPlaylist.value?.trackList?.map { it.title })
    }

    @Test
    fun tracksWithoutATagFormOneGroupWithNoName() {
        val a = track("a", "Band", "Loud")
        val b = track("b", null, null)
        val c = track("c", "Band", null)
        // Tracks with no value for the key share one Playlist with a null name. Each group keeps
        // the input order of its tracks. Here the named group comes first, which is also the order
        // in which the keys first appear.
        assertEquals(listOf(Playlist("Loud", listOf(a)), Playlist(null, listOf(b, c))), listOf(a, b, c).groupedBy(Track::album))
        assertEquals(listOf(Playlist("Band", listOf(a, c)), Playlist(null, listOf(b))), listOf(a, b, c).groupedBy(Track::artist))
    }

    @Test
    fun searchMatchesTitleArtistOrAlbumIgnoringCase() {
        val a = track("Morning", "Band", "Loud")
        val b = track("Evening", "Trio", null)
        // An empty query returns the list unchanged. The other queries match part of the title,
        // artist or album with case ignored, as Band, Loud and Evening show.
        assertEquals(listOf(a, b), listOf(a, b).search(""))
        assertEquals(listOf(a), listOf(a, b).search("band"))
        assertEquals(listOf(a), listOf(a, b).search("LOU"))
        assertEquals(listOf(b), listOf(a, b).search("even"))
        // searchByName matches the playlist name only, so the group with no name is left out.
        assertEquals(listOf(Playlist("Loud", listOf(a))), listOf(Playlist("Loud", listOf(a)), Playlist(null, listOf(b))).searchByName("ou"))
    }

    @Test
    fun locatingWhileTheCurrentTrackIsNotInTheListLeavesItWhereItIs() {
        val tracks = listOf(track("a", null, null))
        val gridState = LazyGridState()
        val listState = LazyListState()
        // Both lazy layouts must be composed with their states before any scrolling. The weight
        // gives each one half of the Column, so both are laid out.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Column {
                LazyVerticalGrid(GridCells.Fixed(2), Modifier.weight(1f), gridState) { items(tracks) { Text(it.title) } }
                LazyColumn(Modifier.weight(1f), listState) { items(tracks) { Text(it.title) } }
            }
        }
        rule.waitForIdle()
        // The grid call has no current track, and the list call has one, b, that the list does not
        // hold. In both cases the first visible index must stay 0.
        runBlocking {
            scrollToCurrentTrack(gridState, mutableStateOf(tracks), mutableStateOf(null))
            scrollToCurrentTrack(Playlist(null, tracks), listState, mutableStateOf(track("b", null, null)))
        }
        assertEquals(0 to 0, gridState.firstVisibleItemIndex to listState.firstVisibleItemIndex)
    }
}
