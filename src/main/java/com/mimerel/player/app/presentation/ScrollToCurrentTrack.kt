package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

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
