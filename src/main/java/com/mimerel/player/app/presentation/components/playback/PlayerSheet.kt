/*
 * Builds the collapsed and expanded player from one shared MutableState<Any?> that holds a
 * PlaybackState. Values are read from it through PlayerSheetAction with a numeric selector and
 * then cast to the type each caller expects. Taps go back to PlayerViewModel in three ways:
 * numbered PlayerScreenEventClick or PlayerScreenEventCallback events, direct calls such as seekTo
 * and showTrackInfo, and the click objects ShareClick, GoToAlbumClick and TrackInfoClick. Both
 * players compose nothing while there is no track. UI state that is only local lives in remember
 * and never enters PlaybackState: the queue toggle, the sleep timer dialog and a seek in progress.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.RepeatOne
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.mimerel.lotus.community.R
import com.mimerel.player.SleepTimer
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerScreenEventCallback
import com.mimerel.player.app.presentation.PlayerScreenEventClick
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.app.presentation.components.TrackMenuContent
import com.mimerel.player.app.presentation.components.playlist.CoverArt
import com.mimerel.player.app.presentation.components.settings.formatDuration

/** The collapsed player at the bottom of the screen: a tap on it expands the player sheet. */
@Composable
fun BottomPlayer(viewModel: PlayerViewModel, state: MutableState<Any?>, art: ImageBitmap?, onClick: () -> Unit) {
    // Returning before the Row means nothing is drawn while the value is null. The cast means
    // selector 1 must yield a Track or null.
    val track = PlayerSheetAction(state, 1)() as Track? ?: return
    // The whole row responds to onClick. The icon buttons inside it handle their own taps, so a
    // tap on play or next does not also expand the sheet.
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainer).clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null art gives CoverArt's placeholder, sized and clipped the same as real art.
        CoverArt(art, Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)))
        // weight(1f) gives the title all the width the buttons leave, so a long title is cut with
        // an ellipsis instead of pushing the buttons off the row.
        Text(track.title, Modifier.weight(1f).padding(horizontal = 12.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The cast is to a non-null Boolean, so selector 2 must always yield a Boolean.
        PlayPauseButton(viewModel, PlayerSheetAction(state, 2)() as Boolean)
        // This sends the same event number as the next button of the expanded sheet.
        IconButton(onClick = { PlayerScreenEventClick(viewModel, 16)() }) {
            Icon(Icons.Rounded.SkipNext, contentDescription = stringResource(R.string.next_track))
        }
    }
}

/**
 * The one isPlaying flag picks both the icon and the event: true shows Pause and sends 15, false
 * shows PlayArrow and sends 14. Icon and action therefore never disagree.
 */
@Composable
private fun PlayPauseButton(viewModel: PlayerViewModel, isPlaying: Boolean) =
    IconButton(onClick = { PlayerScreenEventClick(viewModel, if (isPlaying) 15 else 14)() }) {
        if (isPlaying) Icon(Icons.Rounded.Pause, contentDescription = stringResource(R.string.pause))
        else Icon(Icons.Rounded.PlayArrow, contentDescription = stringResource(R.string.play))
    }

/**
 * The expanded player: cover art (or the queue), title, artist, position and seek, the playback
 * buttons, and the buttons of the current track. [state] holds the [PlaybackState].
 */
@Composable
fun PlayerSheet(
    viewModel: PlayerViewModel,
    state: MutableState<Any?>,
    art: ImageBitmap?,
    onCollapse: () -> Unit,
    onGoToAlbum: (Track) -> Unit,
) {
    val context = LocalContext.current
    // As in BottomPlayer, a null track composes nothing, but here the track is read with selector
    // 5.
    val track = PlayerSheetAction(state, 5)() as Track? ?: return
    // The playlist may be null. The queue is shown only when it is present.
    val playlist = PlayerSheetAction(state, 4)() as Playlist?
    var showQueue by remember { mutableStateOf(false) }
    var showSleepTimer by remember { mutableStateOf(false) }
    // Holds the slider value during a drag. Null means the slider follows the playback position.
    var seekPosition by remember { mutableStateOf<Float?>(null) }
    // Kept here and not inside Queue, so the queue's scroll position survives hiding and showing
    // the queue.
    val queueState = rememberLazyListState()
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCollapse) { TrackMenuContent.CollapsePlayerSheet(context)() }
            Spacer(Modifier.weight(1f))
            // Only raises the flag. The dialog itself is composed after the Column.
            IconButton(onClick = { showSleepTimer = true }) { TrackMenuContent.SetSleepTimer(context)() }
            // Flips the queue flag, but lyrics, when present, still take the middle area first.
            IconButton(onClick = { showQueue = !showQueue }) { TrackMenuContent.PlayQueue(context)() }
        }
        // Reading the flow's value here recomposes the sheet whenever the lyrics change. Any
        // non-null value, even an empty one, replaces both the queue and the art.
        val lyrics = viewModel.shownLyrics.collectAsState().value
        if (lyrics != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Sends event 20, the same event the Lyrics button further down sends.
                IconButton(onClick = { PlayerScreenEventClick(viewModel, 20)() }) { TrackMenuContent.CloseLyricsSheet(context)() }
                Text(stringResource(R.string.show_lyrics), style = MaterialTheme.typography.titleMedium)
            }
            // An empty text shows the no_lyrics string. weight(1f) together with verticalScroll
            // keeps long lyrics scrolling inside the space left over.
            Text(lyrics.ifEmpty { stringResource(R.string.no_lyrics) }, Modifier.weight(1f).verticalScroll(rememberScrollState()))
        } else if (showQueue && playlist != null) {
            Column(Modifier.weight(1f)) {
                // Tapping a queued track sends callback event 8 with the track and the playlist. A
                // finished reorder sends callback event 20 with the from and to indices.
                Queue(
                    queueState, playlist, track,
                    { queued, list -> PlayerScreenEventCallback(viewModel, 8)(queued, list) },
                    { from, to -> PlayerScreenEventCallback(viewModel, 20)(from, to) },
                )
            }
        } else {
            // fill = false lets the square art shrink to fit the space left over, but never grow
            // beyond its own size.
            CoverArt(art, Modifier.weight(1f, fill = false).aspectRatio(1f).clip(RoundedCornerShape(16.dp)).align(Alignment.CenterHorizontally))
        }
        Text(track.title, style = MaterialTheme.typography.headlineSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(track.artist ?: stringResource(R.string.unknown_artist))
        // Selector 0 must yield a non-null Long.
        val position = PlayerSheetAction(state, 0)() as Long
        // While dragging, the slider shows seekPosition; otherwise it shows the position clamped
        // to the duration. The range's upper end is at least 1, so a zero-length track gives 0..1,
        // not an empty range. For example, duration 0 and position 500 give a value of 0 within
        // 0..1. On release, seekTo gets the truncated value, and clearing seekPosition hands the
        // slider back to the playback position.
        Slider(
            value = seekPosition ?: position.coerceAtMost(track.duration).toFloat(),
            onValueChange = { seekPosition = it },
            onValueChangeFinished = { seekPosition?.let { viewModel.seekTo(it.toLong()) }; seekPosition = null },
            valueRange = 0f..track.duration.coerceAtLeast(1).toFloat(),
        )
        Row {
            // Shows the playback position, not seekPosition, so this text does not move with the
            // thumb during a drag.
            Text(formatDuration(position))
            Spacer(Modifier.weight(1f))
            Text(formatDuration(track.duration))
        }
        // Each transport button sends its own event number: 18 for stop, 17 for previous, 16 for
        // next.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { PlayerScreenEventClick(viewModel, 18)() }) {
                Icon(Icons.Rounded.Stop, contentDescription = stringResource(R.string.reset_playback))
            }
            IconButton(onClick = { PlayerScreenEventClick(viewModel, 17)() }) {
                Icon(Icons.Rounded.SkipPrevious, contentDescription = stringResource(R.string.previous_track))
            }
            PlayPauseButton(viewModel, PlayerSheetAction(state, 2)() as Boolean)
            IconButton(onClick = { PlayerScreenEventClick(viewModel, 16)() }) {
                Icon(Icons.Rounded.SkipNext, contentDescription = stringResource(R.string.next_track))
            }
            // Unlike the other reads, this casts state.value straight to PlaybackState, so the
            // state must hold one.
            PlaybackModeButton(viewModel, (state.value as PlaybackState).playbackMode)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            TextButton(onClick = ShareClick(state, context, 0)) { TrackMenuContent.Share(context)() }
            IconButton(onClick = GoToAlbumClick(0, state) { onGoToAlbum(it) }) { TrackMenuContent.GoToAlbum(context)() }
            // TrackInfoClick gets two callbacks. One collapses the sheet when given true; the
            // other asks the view model to show the current track's info.
            IconButton(onClick = TrackInfoClick({ isShowingInfo -> if (isShowingInfo) onCollapse() }, { viewModel.showTrackInfo(track) }, 0)) {
                TrackMenuContent.TrackInfo(context)()
            }
            IconButton(onClick = { PlayerScreenEventClick(viewModel, 20)() }) { TrackMenuContent.Lyrics(context)() }
        }
    }
    // Composed after the Column so the dialog sits over the sheet. Dismissing only clears the
    // flag.
    if (showSleepTimer) SleepTimerDialog { showSleepTimer = false }
}

/** Cycles the playback modes; the icon shows the current one, dimmed when nothing repeats. */
@Composable
private fun PlaybackModeButton(viewModel: PlayerViewModel, mode: Int) =
    IconButton(onClick = { PlayerScreenEventClick(viewModel, 19)() }) {
        // Any mode outside 1..3, 0 included, takes the else branch with the Repeat icon and the
        // no_repeat label.
        val (icon, label) = when (mode) {
            1 -> Icons.Rounded.Repeat to R.string.repeat_all
            2 -> Icons.Rounded.RepeatOne to R.string.repeat_one
            3 -> Icons.Rounded.Shuffle to R.string.shuffle
            else -> Icons.Rounded.Repeat to R.string.no_repeat
        }
        // Only mode 0 is drawn at 0.4 alpha. The tint is the ambient content colour, so the
        // dimming is the only visual difference from mode 1 apart from the label.
        Icon(icon, contentDescription = stringResource(label), modifier = Modifier.alpha(if (mode == 0) 0.4f else 1f), tint = LocalContentColor.current)
    }

/** Chooses the minutes of the sleep timer, and starts it, or stops it while it runs. */
@Composable
private fun SleepTimerDialog(onDismiss: () -> Unit) {
    // Both values are collected from SleepTimer's flows. The slider writes minutesLeft directly,
    // so the count shown follows the drag at once.
    val minutes by SleepTimer.minutesLeft.collectAsState()
    val isRunning by SleepTimer.isRunning.collectAsState()
    // Keyed on isRunning, so the state is rebuilt with the current flag each time the timer starts
    // or stops. The confirm button passes it to selector 8.
    val runningState = remember(isRunning) { mutableStateOf<Any?>(isRunning) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.set_sleep_timer)) },
        text = {
            Column {
                // minutes is both the plural quantity and the number put into the text.
                Text(pluralStringResource(R.plurals.minutes, minutes, minutes))
                // The slider is disabled while the timer runs. toInt truncates, so a value of 37.8
                // stores 37.
                Slider(
                    value = minutes.toFloat(),
                    onValueChange = { SleepTimer.minutesLeft.value = it.toInt() },
                    valueRange = 1f..120f,
                    enabled = !isRunning,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { PlayerSheetAction(runningState, 8)(); onDismiss() }) {
                // The same button stops or starts the timer, labelled by isRunning.
                Text(stringResource(if (isRunning) R.string.stop_sleep_timer else R.string.start_sleep_timer))
            }
        },
    )
}
