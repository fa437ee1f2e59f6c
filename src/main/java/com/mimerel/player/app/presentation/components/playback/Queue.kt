/*
 * Shows the queue as a reorderable LazyColumn over a local copy of the playlist's tracks. That
 * copy is rebuilt whenever a different playlist arrives. Each drag step reorders the copy at once.
 * The reorder callback keeps the first source index and the latest target index. A LaunchedEffect
 * keyed on the dragging flag hands these to handleQueueReorder each time the flag flips, together
 * with onReorderingQueue. A scroll-to-top button fades in according to QueueListStateReader.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimerel.lotus.community.R
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.ScrollToTopButton
import com.mimerel.player.app.presentation.scrollToTop
import com.mimerel.player.app.presentation.scrollToTopClick
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The playing list in play order, the current track marked. A tap plays a track; a track dragged
 * by its handle is moved, and the move is reported once the drag ends.
 */
@Composable
fun Queue(
    listState: LazyListState,
    playlist: Playlist,
    currentTrack: Track?,
    onTrackClick: (Track, Playlist) -> Unit,
    onReorderingQueue: (Int, Int) -> Unit,
) {
    val context = LocalContext.current
    // Used by the scroll-to-top button to scroll the list.
    val coroutineScope = rememberCoroutineScope()
    // The list as dragged, shown until the player's own order follows.
    val tracks = remember(playlist) { mutableStateOf(playlist.trackList) }
    // Only passed to handleQueueReorder; this function neither reads nor writes it.
    val wasTriggered = remember { mutableStateOf(false) }
    // Null means no step has been recorded yet. It is set only once, so it keeps the index the
    // drag started from.
    val lastMovedFrom = remember { mutableStateOf<Int?>(null) }
    // Overwritten at every step, so it ends as the final target. Dragging from 2 past 3 to 4 calls
    // back with (2,3) and then (3,4), leaving from 2 and to 4.
    val lastMovedTo = remember { mutableIntStateOf(0) }
    // Each step removes the item from its index and inserts it at the new one, on a fresh copy of
    // the list, so the list state sees a new value.
    val reorderableListState = rememberReorderableLazyListState(listState) { from, to ->
        tracks.value = tracks.value.toMutableList().apply { add(to.index, removeAt(from.index)) }
        if (lastMovedFrom.value == null) lastMovedFrom.value = from.index
        lastMovedTo.intValue = to.index
    }
    // Keyed on the boolean, so the effect restarts both when a drag begins and when it ends.
    LaunchedEffect(reorderableListState.isAnyItemDragging) {
        handleQueueReorder(reorderableListState, onReorderingQueue, wasTriggered, lastMovedFrom, lastMovedTo)
    }
    // derivedStateOf recomposes readers only when the boolean changes, not on every scrolled
    // frame.
    val showScrollToTop = remember { derivedStateOf { QueueListStateReader(listState, 0)() as Boolean } }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // A track queued twice is told apart by how many times it came before.
            val keys = tracks.value.mapIndexed { index, track -> "${track.uri}#${tracks.value.take(index).count { it == track }}" }
            // Keys must be unique both for the LazyColumn and for the reorder state. For the list
            // [A, B, A], the keys are A#0, B#0 and A#1.
            items(tracks.value.size, key = { keys[it] }) { index ->
                val track = tracks.value[index]
                // The same key as the item's, which lets the reorder state match the dragged item.
                ReorderableItem(reorderableListState, key = keys[index]) {
                    // An equality test, so every entry equal to the current track is highlighted.
                    val isCurrent = track == currentTrack
                    // A tap passes the playlist as given, not the dragged copy. Only the handle's
                    // draggableHandle starts a drag, so a tap on the row still plays.
                    ListItem(
                        headlineContent = { Text(track.title) },
                        supportingContent = { Text(track.artist ?: stringResource(R.string.unknown_artist)) },
                        trailingContent = {
                            IconButton(onClick = {}, modifier = Modifier.draggableHandle()) {
                                Icon(Icons.Rounded.DragHandle, contentDescription = stringResource(R.string.move_track))
                            }
                        },
                        colors = if (isCurrent) ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                        else ListItemDefaults.colors(),
                        modifier = Modifier.clickable { onTrackClick(track, playlist) },
                    )
                }
            }
        }
        // Drawn over the list at the bottom end, appearing and disappearing with an animation.
        AnimatedVisibility(showScrollToTop.value, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            ScrollToTopButton(coroutineScope, { scrollToTopClick { scrollToTop(listState) } }, context)
        }
    }
}
