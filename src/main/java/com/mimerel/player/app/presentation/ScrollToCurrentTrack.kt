package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

suspend fun scrollToCurrentTrack(
        gridState: LazyGridState,
        trackList: MutableState<List<Track>>,
        currentTrack: State<Track?>
    ) {
        // If the current track is null or absent, indexOf gives -1 and nothing scrolls.
        val currentTrackIndex = trackList.value.indexOf(currentTrack.value)
        if (currentTrackIndex < 0) return
        // Jump close to the track first, then animate the remaining distance
        val jumpIndex = if (gridState.firstVisibleItemIndex < currentTrackIndex) {
            (currentTrackIndex - 5).coerceAtLeast(0)
        } else {
            // Scrolling up: jump 5 items past the target, e.g. index 20 jumps to 25, then animates
            // back to 20.
            currentTrackIndex + 5
        }
        gridState.scrollToItem(jumpIndex, 0)
        gridState.animateScrollToItem(currentTrackIndex)
    }

/**
 * Scrolls to the currently playing track
 */
internal suspend fun scrollToCurrentTrack(playlist: Playlist, listState: LazyListState, currentTrack: State<Track?>) {
    // indexOf gives -1 if the current track is null or not in this playlist: then nothing scrolls.
    val currentTrackIndex = playlist.trackList.indexOf(currentTrack.value)
    if (currentTrackIndex < 0) return
    // Jump to five rows before the track when scrolling down, clamped at 0, or five rows after
    // when scrolling up, so only five rows animate. Example: first visible 30, track at 12 gives
    // jump to 17.
    val preScrollNeighbor = if (listState.firstVisibleItemIndex < currentTrackIndex)
        (currentTrackIndex - 5).coerceAtLeast(0)
    else currentTrackIndex + 5
    listState.scrollToItem(preScrollNeighbor)
    listState.animateScrollToItem(currentTrackIndex)
}
