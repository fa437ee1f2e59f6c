/*
 * Shows a long-press menu for one track and a picker that adds tracks to a saved playlist.
 * TrackMenu draws a dialog whose entries call the view model, navigate, share or toggle the loved
 * state, then close through onDismiss. Choosing to add to a playlist swaps the whole menu for
 * AddToPlaylistSheet, which gets the same onDismiss so closing it also closes the menu. The sheet
 * has two modes held in one state value: a list of existing playlists plus a create row, or a name
 * field for a new playlist.
 */
package com.mimerel.player.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.mimerel.lotus.community.R
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerScreenNavigationCallback
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.app.presentation.PlaylistEventLambda
import com.mimerel.player.app.presentation.components.playback.shareTrack

/**
 * The menu of a track, opened by a long press: its entries act on the track and close the menu.
 * [playlist] is the saved playlist whose page it was opened on, which offers removing the track.
 */
@Composable
fun TrackMenu(viewModel: PlayerViewModel, navController: NavHostController, track: Track, playlist: Playlist?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The loved state is found by comparing the track's uri as a string against the collected set,
    // so the label and the toggle update whenever that flow emits.
    val isLoved = track.uri.toString() in viewModel.lovedUris.collectAsStateWithLifecycle().value
    var isAddingToPlaylist by remember { mutableStateOf(false) }
    // Returning early replaces the dialog with the sheet for as long as this state is true; it
    // lives in remember, so it is lost if the menu leaves composition.
    if (isAddingToPlaylist) return AddToPlaylistSheet(viewModel, listOf(track), onDismiss)
    // Each Entry runs its action first and then onDismiss, so every such row closes the menu after
    // acting.
    @Composable
    fun Entry(action: () -> Unit, content: @Composable () -> Unit) =
        Row(Modifier.fillMaxWidth().clickable { action(); onDismiss() }.padding(16.dp)) { content() }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = androidx.compose.material3.MaterialTheme.shapes.large) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onDismiss) { TrackMenuContent.CloseTrackMenu(context)() }
                    Text(track.title, Modifier.weight(1f), maxLines = 1)
                    // The navigation call runs before onDismiss, so the menu closes only after the
                    // navigation has been started.
                    IconButton(onClick = { PlayerScreenNavigationCallback(viewModel, navController, 3)(track); onDismiss() }) {
                        TrackMenuContent.GoToAlbum(context)()
                    }
                    IconButton(onClick = { PlayerScreenNavigationCallback(viewModel, navController, 4)(track); onDismiss() }) {
                        TrackMenuContent.GoToArtist(context)()
                    }
                    IconButton(onClick = { viewModel.showTrackInfo(track); onDismiss() }) { TrackMenuContent.TrackInfo(context)() }
                }
                Entry({ viewModel.playNext(track) }) { TrackMenuContent.PlayNext(context)() }
                Entry({ viewModel.addToQueue(listOf(track)) }) { TrackMenuContent.AddToQueue(context)() }
                // This row uses a plain Row rather than Entry, because Entry's onDismiss would
                // close the menu before the sheet could show.
                Row(Modifier.fillMaxWidth().clickable { isAddingToPlaylist = true }.padding(16.dp)) { TrackMenuContent.AddToPlaylist(context)() }
                Entry({ shareTrack(context, track) }) { TrackMenuContent.Share(context)() }
                // The new value is the inverse of what was read at composition, so a loved track
                // is passed false and an unloved one true.
                Entry({ viewModel.setLoved(track, !isLoved) }) { TrackMenuLoveText(isLoved, context) }
                // The removal row appears only when the menu was opened from a saved playlist.
                if (playlist != null) {
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable(onClick = CombinedAction(onDismiss, { PlaylistEventLambda(viewModel, playlist, 1)(listOf(track)) }, 0))
                            .padding(16.dp)
                    ) { TrackMenuContent.RemoveFromPlaylist(context)() }
                }
            }
        }
    }
}

/** Adds the tracks to a saved playlist chosen from the list, or to a new one named here. */
@Composable
fun AddToPlaylistSheet(viewModel: PlayerViewModel, tracks: List<Track>, onDismiss: () -> Unit) {
    val playlists by viewModel.playlists.collectAsStateWithLifecycle()
    // A null name means list mode; an empty string means create mode with a blank field, which the
    // create row sets.
    var newName by remember { mutableStateOf<String?>(null) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = androidx.compose.material3.MaterialTheme.shapes.large) {
            // Copying the state into a local lets the compiler treat it as a non-null String in
            // the else branch.
            val name = newName
            if (name == null) {
                LazyColumn {
                    item {
                        Row(Modifier.fillMaxWidth().clickable { newName = "" }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Rounded.Add, contentDescription = null)
                            Spacer(Modifier.padding(4.dp))
                            Text(stringResource(R.string.create_playlist))
                        }
                    }
                    // A playlist with a null name is shown and targeted as an empty name, since
                    // orEmpty is used for both the label and the call.
                    items(playlists) { playlist ->
                        Text(
                            playlist.name.orEmpty(),
                            Modifier.fillMaxWidth().clickable { viewModel.addToPlaylist(tracks, playlist.name.orEmpty()); onDismiss() }.padding(16.dp),
                        )
                    }
                }
            } else {
                Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Going back sets the state to null, so any typed name is discarded and the
                    // list is shown again.
                    IconButton(onClick = { newName = null }) {
                        Icon(Icons.Rounded.ArrowBackIosNew, contentDescription = stringResource(R.string.back_to_add_to_playlist))
                    }
                    // Each keystroke is written straight into the state, so the name field and the
                    // button below always see the current text.
                    OutlinedTextField(
                        value = name,
                        onValueChange = { newName = it },
                        modifier = Modifier.weight(1f),
                        label = { Text(stringResource(R.string.name)) },
                        placeholder = { Text(stringResource(R.string.new_playlist_title_placeholder)) },
                        singleLine = true,
                    )
                    // An empty name is refused: the playlists are kept by name.
                    IconButton(onClick = { viewModel.addToPlaylist(tracks, name.trim()); onDismiss() }, enabled = name.isNotBlank()) {
                        // The name is trimmed before use, so "  Mix " creates "Mix", while a name
                        // of only spaces keeps the button disabled.
                        Icon(Icons.Rounded.Add, contentDescription = stringResource(R.string.create_playlist))
                    }
                }
            }
        }
    }
}
