/*
 * Composes the track info sheet and its pages. TrackInfoSheet hands every callback to
 * TrackInfoSheetVisibilityContent and shows the lambda it returns inside AnimatedVisibility while
 * state.isShown holds. The pages move between each other with a NavHostController and the
 * TrackInfoRoutes objects. Info reads the track and its tags, InfoSearchSheet and ManualEditing
 * keep the user's edits in remembered local state and pass them out only through the search or
 * confirm callbacks, Changes sets a search result's tags beside the current ones, and
 * LyricsControlSheet lists the lyrics actions. Cover art arrives as bytes and is decoded on each
 * composition.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.mimerel.lotus.community.R
import com.mimerel.player.app.presentation.components.OverwriteButtonContent
import com.mimerel.player.app.presentation.components.TrackMenuContent
import com.mimerel.player.app.presentation.components.playlist.CoverArt
import com.mimerel.player.app.presentation.components.settings.formatDuration
import com.mimerel.player.core.data.Settings
import org.koin.compose.koinInject
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult

/** The track info sheet: shown while the state says so, its pages hosted by the visibility content. */
@Composable
fun TrackInfoSheet(
    state: TrackInfoSheetState,
    onCloseClick: () -> Unit,
    onSearchInfo: (Metadata) -> Unit,
    onSearchResultClick: (MetadataSearchResult) -> Unit,
    onOverwriteMetadataClick: (Metadata) -> Unit,
    onPickCoverArtClick: () -> Unit,
    onRestoreCoverArtClick: () -> Unit,
    onConfirmMetadataEditClick: (Metadata) -> Unit,
    onLyricsControlClick: () -> Unit,
    onRisksOfMetadataEditingAccept: () -> Unit,
    onMatchDurationWhenSearchMetadataClick: () -> Unit,
    onDeleteLyricsClick: () -> Unit,
    onFetchLyricsFromRemoteClick: () -> Unit,
    onPickLyricsClick: () -> Unit,
    onCopyLyricsFromTagClick: () -> Unit,
    onWriteLyricsToTagClick: () -> Unit,
    matchDurationWhenSearchMetadata: Boolean,
    onPublishLyricsOnRemoteClick: () -> Unit,
    modifier: Modifier,
) {
    // Arguments go by position, so their order must match TrackInfoSheetVisibilityContent's
    // parameters; several share the type () -> Unit and a swap would still compile.
    val content = TrackInfoSheetVisibilityContent(
        modifier, onCloseClick, state, onLyricsControlClick, onRisksOfMetadataEditingAccept,
        onSearchInfo, onSearchResultClick, matchDurationWhenSearchMetadata,
        onMatchDurationWhenSearchMetadataClick, onOverwriteMetadataClick, onPickCoverArtClick,
        onRestoreCoverArtClick, onConfirmMetadataEditClick, onDeleteLyricsClick,
        onFetchLyricsFromRemoteClick, onPickLyricsClick, onCopyLyricsFromTagClick,
        onWriteLyricsToTagClick, onPublishLyricsOnRemoteClick
    )
    // The lambda is called with the AnimatedVisibilityScope as its argument.
    AnimatedVisibility(visible = state.isShown) { content(this) }
}

/** The track's tags, file path and duration, with close, search online and edit (after the risks dialog, the first time). */
@Composable
fun Info(
    onCloseClick: () -> Unit,
    state: TrackInfoSheetState,
    navController: NavHostController,
    onLyricsControlClick: () -> Unit,
    onRisksOfMetadataEditingAccept: () -> Unit,
) {
    val context = LocalContext.current
    val settings = koinInject<Settings>()
    // Remembered local flag for the risks dialog; it is reset whenever Info leaves composition.
    var isAskingRisks by remember { mutableStateOf(false) }
    // With no track the page draws nothing; the hooks above still run first.
    val track = state.track ?: return
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // TrackInfoSheetSlotContent returns a composable lambda, which the trailing () calls
            // at once.
            IconButton(onClick = onCloseClick) { TrackInfoSheetSlotContent(context, 0)() }
            Text(stringResource(R.string.track_info), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            IconButton(onClick = { navController.navigate(TrackInfoRoutes.InfoSearch) }) { TrackMenuContent.TrackSearch(context)() }
            // Settings are read at click time: with the risks already accepted the edit page opens
            // directly, otherwise the dialog below asks first.
            IconButton(onClick = {
                if (settings.isRisksOfMetadataEditingAccepted) navController.navigate(TrackInfoRoutes.ManualEditing) else isAskingRisks = true
            }) { Icon(Icons.Rounded.Edit, contentDescription = stringResource(R.string.edit_metadata)) }
        }
        // decodeByteArray returns null for bytes it cannot decode, so CoverArt gets null both for
        // missing and for unreadable art.
        CoverArt(state.metadata.coverArt?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }, Modifier.size(160.dp))
        MetadataRows(state.metadata)
        InfoRow(R.string.file_path, track.path)
        // track.duration is passed as milliseconds: 245 000 gives "4:05".
        InfoRow(R.string.sort_duration, formatDuration(track.duration))
        // The callback runs before the navigation.
        TextButton(onClick = { onLyricsControlClick(); navController.navigate(TrackInfoRoutes.LyricsControl) }) {
            Text(stringResource(R.string.lyrics_control))
        }
    }
    // Drawn outside the column, over the page.
    if (isAskingRisks) {
        AlertDialog(
            onDismissRequest = { isAskingRisks = false },
            title = { TrackInfoSheetSlotContent(context, 1)() },
            text = { TrackInfoSheetSlotContent(context, 2)() },
            confirmButton = {
                TextButton(onClick = { onRisksOfMetadataEditingAccept(); isAskingRisks = false; navController.navigate(TrackInfoRoutes.ManualEditing) }) {
                    Text(stringResource(R.string.accept))
                }
            },
            dismissButton = { TextButton(onClick = { isAskingRisks = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

@Composable
private fun InfoRow(label: Int, value: String) =
    ListItem(overlineContent = { Text(stringResource(label)) }, headlineContent = { Text(value) })

@Composable
private fun MetadataRows(metadata: Metadata) {
    InfoRow(R.string.sort_title, metadata.title)
    InfoRow(R.string.sort_artist, metadata.artist)
    InfoRow(R.string.sort_album, metadata.album)
    InfoRow(R.string.album_artist, metadata.albumArtist)
    InfoRow(R.string.genre, metadata.genre)
    InfoRow(R.string.year, metadata.year)
    InfoRow(R.string.track_number, metadata.trackNumber)
}

/** The fields of the tags, each editable, starting from [metadata]. */
@Composable
private fun MetadataFields(metadata: Metadata, fields: Int, onChange: (Metadata) -> Unit) {
    // Each keystroke copies the metadata of this composition with one field changed and hands it
    // to onChange; the caller must store it and pass it back, or the field shows no change.
    @Composable
    fun Field(label: Int, value: String, change: (String) -> Metadata) =
        OutlinedTextField(value, { onChange(change(it)) }, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) }, singleLine = true)
    Field(R.string.sort_title, metadata.title) { metadata.copy(title = it) }
    Field(R.string.sort_artist, metadata.artist) { metadata.copy(artist = it) }
    // Only title and artist are shown when fields is 2, as in the search; a value above 2, such as
    // 7 in manual editing, adds the other five.
    if (fields > 2) {
        Field(R.string.sort_album, metadata.album) { metadata.copy(album = it) }
        Field(R.string.album_artist, metadata.albumArtist) { metadata.copy(albumArtist = it) }
        Field(R.string.genre, metadata.genre) { metadata.copy(genre = it) }
        Field(R.string.year, metadata.year) { metadata.copy(year = it) }
        Field(R.string.track_number, metadata.trackNumber) { metadata.copy(trackNumber = it) }
    }
}

/** The online search: title and artist from the track's tags, the match-duration switch, the results. */
@Composable
fun InfoSearchSheet(
    state: InfoSearchSheetState,
    onBack: () -> Unit,
    onSearchInfo: (Metadata) -> Unit,
    onSearchResultClick: (MetadataSearchResult) -> Unit,
    matchDurationWhenSearchMetadata: Boolean,
    onMatchDurationWhenSearchMetadataClick: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // Seeded from state.query once; later changes to state.query do not reset it while the page
    // stays composed.
    var query by remember { mutableStateOf(state.query) }
    LazyColumn(modifier.padding(16.dp)) {
        item {
            IconButton(onClick = onBack) { TrackMenuContent.CloseCurrentPage(context)() }
            MetadataFields(query, fields = 2) { query = it }
            ListItem(
                headlineContent = { Text(stringResource(R.string.match_duration)) },
                trailingContent = { Switch(checked = matchDurationWhenSearchMetadata, onCheckedChange = null) },
                modifier = Modifier.clickable(onClick = onMatchDurationWhenSearchMetadataClick),
            )
            // Sends the edited query, not state.query.
            TextButton(onClick = { onSearchInfo(query) }) { Text(stringResource(R.string.search)) }
            // The message is a string resource id.
            state.message?.let { Text(stringResource(it), Modifier.padding(8.dp)) }
        }
        items(state.searchResults) { result ->
            ListItem(
                headlineContent = { Text(result.title) },
                supportingContent = { Text(listOf(result.artist, result.album, result.year).filter { it.isNotBlank() }.joinToString(" · ")) },
                trailingContent = { result.durationMs?.let { Text(formatDuration(it)) } },
                modifier = Modifier.clickable { onSearchResultClick(result) },
            )
        }
    }
}

/** A search result's tags beside the file's, its cover once loaded, and the overwrite button. */
@Composable
fun Changes(
    state: TrackInfoSheetState,
    navController: NavHostController,
    onMetadataOverwriteAccept: (Metadata) -> Unit,
) {
    val context = LocalContext.current
    // changesSheetState holds the result's tags, shown as the new values, and whether its cover is
    // still loading; state.metadata gives the current ones.
    val changes = state.changesSheetState
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        IconButton(onClick = { navController.popBackStack() }) { TrackMenuContent.CloseCurrentPage(context)() }
        if (changes.isLoadingArt) CircularProgressIndicator()
        else CoverArt(changes.metadata.coverArt?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }, Modifier.size(160.dp))
        listOf(
            Triple(R.string.sort_title, state.metadata.title, changes.metadata.title),
            Triple(R.string.sort_artist, state.metadata.artist, changes.metadata.artist),
            Triple(R.string.sort_album, state.metadata.album, changes.metadata.album),
            Triple(R.string.year, state.metadata.year, changes.metadata.year),
        ).forEach { (label, old, new) ->
            ListItem(overlineContent = { Text(stringResource(label)) }, headlineContent = { Text(new) }, supportingContent = { Text(old) })
        }
        // Clickable only when the format is writable and the art has finished loading, so
        // overwriting sends the result's metadata with its cover; the background shows whether
        // writing is possible.
        Box(
            Modifier.clip(MaterialTheme.shapes.large)
                .background(if (state.isWritable) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant)
                .clickable(enabled = state.isWritable && !changes.isLoadingArt) { onMetadataOverwriteAccept(changes.metadata) }
        ) { OverwriteButtonContent(state.isWritable, context) }
    }
}

/** Every tag field, the cover picked from the gallery or restored to the file's own, and confirm. */
@Composable
fun ManualEditing(
    state: TrackInfoSheetState,
    onPickCoverArtClick: () -> Unit,
    onRestoreCoverArtClick: () -> Unit,
    onConfirmMetadataEditClick: (Metadata) -> Unit,
    navController: NavHostController,
) {
    val context = LocalContext.current
    // The edits stay in this local copy, seeded once from state.metadata, until confirm.
    var metadata by remember { mutableStateOf(state.metadata) }
    // Read from changesSheetState on each composition, so a picked or restored cover shows at once
    // rather than through the local copy.
    val coverArt = state.changesSheetState.metadata.coverArt
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        IconButton(onClick = { navController.popBackStack() }) { TrackMenuContent.CloseCurrentPage(context)() }
        CoverArt(coverArt?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }, Modifier.size(160.dp))
        Row {
            TextButton(onClick = onPickCoverArtClick) { Text(stringResource(R.string.pick_cover_art)) }
            // Restoring is offered only when the shown cover came from the gallery.
            if (state.changesSheetState.isArtFromGallery) TextButton(onClick = onRestoreCoverArtClick) { Text(stringResource(R.string.restore_cover_art)) }
        }
        MetadataFields(metadata, fields = 7) { metadata = it }
        // The edited fields are sent with the cover from changesSheetState; the button is disabled
        // and relabelled when the format cannot be written.
        TextButton(onClick = { onConfirmMetadataEditClick(metadata.copy(coverArt = coverArt)) }, enabled = state.isWritable) {
            Text(stringResource(if (state.isWritable) R.string.save_metadata else R.string.format_not_supported_for_writing))
        }
    }
}

@Composable
fun LyricsControlSheet(
    state: LyricsControlSheetState,
    onDeleteLyricsClick: () -> Unit,
    onFetchLyricsFromRemoteClick: () -> Unit,
    onPickLyricsClick: () -> Unit,
    onCopyLyricsFromTagClick: () -> Unit,
    onWriteLyricsToTagClick: () -> Unit,
    onPublishLyricsOnRemoteClick: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { TrackMenuContent.CloseCurrentPage(context)() }
            Text(stringResource(R.string.lyrics_control), style = MaterialTheme.typography.titleLarge)
        }
        // Six label and action pairs, chunked by three into two rows of three buttons.
        listOf(
            R.string.fetch_lyrics to onFetchLyricsFromRemoteClick, R.string.pick_lyrics_file to onPickLyricsClick,
            R.string.copy_lyrics_from_tag to onCopyLyricsFromTagClick, R.string.write_lyrics_to_tag to onWriteLyricsToTagClick,
            R.string.publish_lyrics to onPublishLyricsOnRemoteClick, R.string.delete to onDeleteLyricsClick,
        ).chunked(3).forEach { row ->
            Row { row.forEach { (label, action) -> TextButton(onClick = action) { Text(stringResource(label)) } } }
        }
        state.message?.let { Text(stringResource(it), Modifier.padding(8.dp), color = MaterialTheme.colorScheme.primary) }
        // Shows the lyrics text, or the no-lyrics string when it is null.
        Text(state.lyrics ?: stringResource(R.string.no_lyrics), Modifier.padding(8.dp))
    }
}
