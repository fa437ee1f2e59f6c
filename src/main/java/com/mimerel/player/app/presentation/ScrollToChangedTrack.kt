package com.mimerel.player.app.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.mimerel.player.app.domain.track.Track

/**
 * Scrolls to the currently playing track
 */
private suspend fun scrollToChangedTrack(listState: LazyListState,
        changedTrackList: MutableState<List<Track>>, currentTrack: State<Track?>) {
        // A current track that is null or not in the list gives -1: then nothing scrolls.
        val currentTrackIndex = changedTrackList.value.indexOf(currentTrack.value)
        if (currentTrackIndex < 0) return
        // Pre-jumps within five rows of the track on the side it is approached from, clamped at 0,
        // so the animation stays short. Example: track at 3, scrolling down, jumps to 0.
        val preScrollNeighbor =
            if (listState.firstVisibleItemIndex < currentTrackIndex)
                (currentTrackIndex - 5).coerceAtLeast(0)
            else currentTrackIndex + 5
        listState.scrollToItem(preScrollNeighbor)
        listState.animateScrollToItem(currentTrackIndex)
    }
