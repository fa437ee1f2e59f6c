/*
 * Draws playlists and tracks as grid cards or list rows. All of them take their art from
 * rememberCoverArt, which asks viewModel.loadCoverArt, and draw it through CoverArt, which falls
 * back to a placeholder. PlaylistCard also takes its container colour from that art through a
 * DominantColorState and picks black or white text by the colour's luminance. Track cards and rows
 * tell a tap from a long press with combinedClickable. TrackRow shows a read-only check box only
 * when isSelected is not null.
 */
package com.mimerel.player.app.presentation.components.playlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Album
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.kmpalette.DominantColorState
import com.mimerel.lotus.community.R
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerViewModel

/** The cover art of the track's file, loaded once per track; null while loading or without one. */
@Composable
fun rememberCoverArt(viewModel: PlayerViewModel, track: Track?): ImageBitmap? {
    // The producer runs again whenever track changes. A null track sets the value to null without
    // calling the view model.
    val art by produceState<ImageBitmap?>(null, track) { value = track?.let { viewModel.loadCoverArt(it) } }
    return art
}

/** The art, or a plain placeholder with an album icon when there is none. */
@Composable
fun CoverArt(art: ImageBitmap?, modifier: Modifier) {
    // Crop fills the bounds the modifier gives, cutting off whatever does not fit.
    if (art != null) {
        Image(art, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
    } else {
        // The placeholder takes the caller's modifier too, so it has the same size and clip as
        // real art.
        Box(modifier.background(MaterialTheme.colorScheme.secondaryContainer), contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.Album, contentDescription = null, tint = MaterialTheme.colorScheme.onSecondaryContainer)
        }
    }
}

/** A card of an album, artist, genre or playlist, coloured after its first track's cover art. */
@Composable
fun PlaylistCard(viewModel: PlayerViewModel, playlist: Playlist, name: String, onClick: () -> Unit) {
    // An empty playlist gives a null first track, so the card shows the placeholder and keeps the
    // default colour.
    val art = rememberCoverArt(viewModel, playlist.trackList.firstOrNull())
    val defaultColor = MaterialTheme.colorScheme.surfaceContainerHigh
    // The default colour is captured at first composition. asAndroidBitmap converts the art for
    // the palette computation.
    val dominantColorState = remember { DominantColorState<ImageBitmap>(defaultColor) { it.asAndroidBitmap() } }
    // Runs again when the art changes. A null art leaves the colour as it was.
    LaunchedEffect(art) { art?.let { dominantColorState.updatePlaylistCardDominantColor(it) } }
    val containerColor = dominantColorState.color
    // Text is black when the container's luminance is above 0.5 and white otherwise. A pure white
    // container has luminance 1 and gets black text.
    Card(
        onClick = onClick,
        modifier = Modifier.padding(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = if (containerColor.luminance() > 0.5f) Color.Black else Color.White,
        ),
    ) {
        // Full width with a 1:1 ratio keeps the art square at any card width.
        CoverArt(art, Modifier.fillMaxWidth().aspectRatio(1f))
        Column(Modifier.padding(12.dp)) {
            Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The size is both the plural quantity and the number shown, so an empty playlist
            // reads as zero tracks.
            Text(pluralStringResource(R.plurals.track_count, playlist.trackList.size, playlist.trackList.size))
        }
    }
}

/** The list-view row of an album, artist, genre or playlist. */
@Composable
fun PlaylistRow(viewModel: PlayerViewModel, playlist: Playlist, name: String, onClick: () -> Unit) = ListItem(
    headlineContent = { Text(name) },
    supportingContent = { Text(pluralStringResource(R.plurals.track_count, playlist.trackList.size, playlist.trackList.size)) },
    leadingContent = { CoverArt(rememberCoverArt(viewModel, playlist.trackList.firstOrNull()), Modifier.size(48.dp).clip(RoundedCornerShape(8.dp))) },
    modifier = Modifier.clickable(onClick = onClick),
)

/** The grid-view card of a track; a long press opens the track menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrackCard(viewModel: PlayerViewModel, track: Track, onClick: () -> Unit, onLongClick: () -> Unit) =
    Card(Modifier.padding(8.dp).clip(CardDefaults.shape).combinedClickable(onLongClick = onLongClick, onClick = onClick)) {
    // The Card has no onClick of its own. Taps and long presses come from combinedClickable in its
    // modifier, placed after clip so the press ripple stays inside the card shape.
    CoverArt(rememberCoverArt(viewModel, track), Modifier.fillMaxWidth().aspectRatio(1f))
    Column(Modifier.padding(12.dp)) {
        Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(track.artist ?: stringResource(R.string.unknown_artist), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The list-view row of a track, with a check box while tracks are selected; a long press opens the track menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrackRow(viewModel: PlayerViewModel, track: Track, isSelected: Boolean?, onClick: () -> Unit, onLongClick: () -> Unit) = ListItem(
    headlineContent = { Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
    supportingContent = { Text(track.artist ?: stringResource(R.string.unknown_artist), maxLines = 1, overflow = TextOverflow.Ellipsis) },
    leadingContent = { CoverArt(rememberCoverArt(viewModel, track), Modifier.size(48.dp).clip(RoundedCornerShape(8.dp))) },
    trailingContent = isSelected?.let { { Checkbox(checked = it, onCheckedChange = null) } },
    modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick),
)
