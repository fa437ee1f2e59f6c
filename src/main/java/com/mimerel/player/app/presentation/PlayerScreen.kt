/*
 * Draws the player part of the app. PlayerScreen puts an inner navigation graph of the library and
 * the playlist pages above the bottom player, and overlays settings, the player sheet and the
 * track info sheet on top. Library and PlaylistPage share one pattern: a null selection set means
 * normal taps, while a set means taps toggle tracks, with SelectionActions, TrackMenu and
 * ScrollButtons on top. Picked cover art and lyrics arrive from the activity through channels. Tag
 * writes go through writeToFile, which on newer Android parks the edit in trackToMetadataPair for
 * the activity to run after the write permission is granted.
 */
package com.mimerel.player.app.presentation

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.kmpalette.DominantColorState
import com.mimerel.lotus.community.R
import com.mimerel.player.SaveMetadataEditBySAF
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.components.AddToPlaylistSheet
import com.mimerel.player.app.presentation.components.TrackMenu
import com.mimerel.player.app.presentation.components.TrackMenuContent
import com.mimerel.player.app.presentation.components.TrackMenuSearchIcon
import com.mimerel.player.app.presentation.components.TrackMenuViewModeIcon
import com.mimerel.player.app.presentation.components.playback.BottomPlayer
import com.mimerel.player.app.presentation.components.playback.PlayerSheet
import com.mimerel.player.app.presentation.components.playback.PlayerSheetAction
import com.mimerel.player.app.presentation.components.playlist.PlaylistCard
import com.mimerel.player.app.presentation.components.settings.SettingsScreen
import com.mimerel.player.app.presentation.components.trackinfo.TrackInfoSheetRestartContent
import com.mimerel.player.app.presentation.components.playlist.PlaylistRow
import com.mimerel.player.app.presentation.components.playlist.TrackCard
import com.mimerel.player.app.presentation.components.playlist.TrackRow
import com.mimerel.player.app.presentation.components.topbar.LazyColumnWithCollapsibleTopBar
import com.mimerel.player.app.presentation.components.topbar.LazyGridWithCollapsibleTabsTopBar
import com.mimerel.player.app.presentation.components.topbar.Tab
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import kotlin.jvm.internal.Ref

/**
 * The player screen: its own graph of the library, the album/artist/genre pages and the playlists,
 * with the bottom player under it while a track is current, expanded into the player sheet.
 */
@Composable
fun PlayerScreen(
    viewModel: PlayerViewModel,
    pickFolder: ActivityResultLauncher<Uri?>,
    pickedFolderChannel: Channel<String>,
    shouldScanPickedFolder: Ref.BooleanRef,
    playlistPicker: ActivityResultLauncher<Array<String>>,
    pickedPlaylistChannel: Channel<Pair<String, ByteArray>>,
    pickCoverArt: ActivityResultLauncher<Array<String>>,
    pickedCoverArtChannel: Channel<ByteArray>,
    trackToMetadataPair: Ref.ObjectRef<Pair<Track, SaveMetadataEditBySAF>?>,
    requestWritePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>,
    pickLyricsFile: ActivityResultLauncher<Array<String>>,
    pickedLyricsFileContentChannel: Channel<String>,
) {
    // The inner graph's own controller, apart from the root one; its back stack holds the library
    // and the pages opened from it.
    val navController = rememberNavController()
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    // Held as Any? but read back with a Boolean cast, so it must only ever hold a Boolean.
    val isPlayerExpanded = remember { mutableStateOf<Any?>(false) }
    // A fresh state is made whenever the playback state or the expansion changes, holding a copy
    // of the playback state with the current expansion.
    val sheetState = remember(playbackState, isPlayerExpanded.value) {
        mutableStateOf<Any?>(playbackState.copy(isPlayerExpanded = isPlayerExpanded.value as Boolean))
    }
    // Updated on every recomposition, so the effect below reads the newest track.
    val currentTrack = rememberUpdatedState(playbackState.currentTrack)
    val coverArtBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val dominantColorState = koinInject<DominantColorState<ImageBitmap>>()
    // A changed setting replaces the state; otherwise the state stays as it was set.
    val useAlbumArtColor = remember(viewModel.settings.useAlbumArtColor) { mutableStateOf(viewModel.settings.useAlbumArtColor) }
    // Restarted on each track change, cancelling the previous load; with no track the bitmap
    // becomes null and the same call as collapse runs.
    LaunchedEffect(currentTrack.value) {
        coverArtBitmap.value = currentTrack.value?.let { viewModel.loadCoverArt(it) }
        resetColorsWithoutTrack(currentTrack, coverArtBitmap, dominantColorState)
        if (currentTrack.value == null) PlayerSheetAction(isPlayerExpanded, 6)()
    }
    // The colors are worked out again when either the cover or the setting changes.
    LaunchedEffect(coverArtBitmap.value, useAlbumArtColor.value) {
        updateAlbumArtColor(dominantColorState, useAlbumArtColor, coverArtBitmap)
    }
    // Ends in Unit so it fits both the back handler and the player sheet's callback.
    val collapse = { PlayerSheetAction(isPlayerExpanded, 6)(); Unit }
    // Only active while isPlayerExpanded is true; otherwise back goes to the inner graph, then to
    // the activity.
    BackHandler(enabled = isPlayerExpanded.value == true, onBack = collapse)
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the graph whatever height the bottom player leaves.
        Box(Modifier.weight(1f)) {
            NavHost(navController, startDestination = PlayerRoutes.Main) {
                composable<PlayerRoutes.Main> { Library(viewModel, navController) }
                // The album, artist and genre pages and the saved playlists share one page; the
                // number is the callback their track taps use.
                composable<PlayerRoutes.Playlist> { PlaylistPage(viewModel, navController, 6, isMutable = false) }
                composable<PlayerRoutes.MutablePlaylist> { PlaylistPage(viewModel, navController, 7, isMutable = true) }
            }
        }
        // The same call decides the player sheet below, and the bottom player shows only when it
        // is false, so the two never show together.
        if (!(PlayerSheetAction(sheetState, 3)() as Boolean)) {
            BottomPlayer(viewModel, sheetState, coverArtBitmap.value) { PlayerSheetAction(isPlayerExpanded, 7)() }
        }
    }
    val trackInfo by viewModel.trackInfo.collectAsStateWithLifecycle()
    // Keyed on the channel, so each loop keeps receiving for as long as the screen is composed;
    // the picker callbacks' sends wait here.
    LaunchedEffect(pickedCoverArtChannel) { for (coverArt in pickedCoverArtChannel) viewModel.pickedCoverArt(coverArt) }
    LaunchedEffect(pickedLyricsFileContentChannel) { for (text in pickedLyricsFileContentChannel) viewModel.pickedLyricsFile(text) }
    val context = LocalContext.current
    // Tied to this composition; a save launched in it before Android R is cancelled if the screen
    // leaves.
    val coroutineScope = rememberCoroutineScope()
    // The tags wait in trackToMetadataPair while the system asks for the permission to write the
    // file; the activity writes them once it is given.
    val writeToFile = { save: SaveMetadataEditBySAF ->
        trackInfo.track?.let { track ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Stored before the request so the activity finds it when the result comes back.
                trackToMetadataPair.element = track to save
                // The system write request exists from Android R on, hence the version check; it
                // covers only this track's uri.
                val request = MediaStore.createWriteRequest(context.contentResolver, listOf(track.uri))
                requestWritePermissionLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
            } else coroutineScope.launch { save.save(track) }
        }
        Unit
    }
    // The lambda becomes a SaveMetadataEditBySAF, so the view model's tag write waits for the
    // permission like any other write.
    val writeMetadata = { metadata: Metadata -> writeToFile { viewModel.writeMetadata(it, metadata) } }
    // Settings replace the player sheet while they are shown.
    if (viewModel.isSettingsShown.collectAsStateWithLifecycle().value) {
        SettingsScreen(viewModel, pickFolder, pickedFolderChannel, shouldScanPickedFolder, playlistPicker, pickedPlaylistChannel)
    } else if (PlayerSheetAction(sheetState, 3)() as Boolean) {
        // The picked track goes to the navigation callback for the inner graph, then collapse
        // runs.
        PlayerSheet(viewModel, sheetState, coverArtBitmap.value, collapse) { track ->
            PlayerScreenNavigationCallback(viewModel, navController, 2)(track)
            collapse()
        }
    }
    TrackInfoSheetRestartContent(
        trackInfo, PlayerScreenEventClick(viewModel, 0)::invoke, viewModel::searchMetadata, viewModel::selectSearchResult, writeMetadata,
        { pickCoverArt.launch(arrayOf("image/*")) }, PlayerScreenEventClick(viewModel, 9)::invoke, writeMetadata,
        PlayerScreenEventClick(viewModel, 11)::invoke, PlayerScreenEventClick(viewModel, 10)::invoke, PlayerScreenEventClick(viewModel, 6)::invoke,
        PlayerScreenEventClick(viewModel, 1)::invoke, PlayerScreenEventClick(viewModel, 2)::invoke, { pickLyricsFile.launch(arrayOf("text/*", "*/*")) },
        PlayerScreenEventClick(viewModel, 3)::invoke, { writeToFile { PlayerScreenEventClick(viewModel, 4)() } },
        viewModel.settings.matchDurationWhenSearchMetadata, PlayerScreenEventClick(viewModel, 5)::invoke, Modifier.fillMaxSize(),
    )()
}

/** The library's tabs in a grid or a list, with search, sort, order, view and scroll buttons. */
@Composable
private fun Library(viewModel: PlayerViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Got once and kept; the unchecked cast requires that call to return a MutableState<Tab>, the
    // same state passed to the tabs top bar.
    @Suppress("UNCHECKED_CAST")
    val selectedTab = remember { PlayerScreenEventClick(viewModel, 13)() as MutableState<Tab> }
    // Saveable, so the view mode and search text survive recreation; the selection and the open
    // menu use plain remember and do not.
    var isGridView by rememberSaveable { mutableStateOf(true) }
    // Null means the search field is closed; an empty string means it is open with no query.
    val searchText = rememberSaveable { mutableStateOf<String?>(null) }
    val query = searchText.value.orEmpty()
    val tracks by viewModel.tracks.collectAsStateWithLifecycle()
    // Rebuilt as a new state object whenever the library or the query changes; the locate button's
    // key relies on that.
    val shownTracks = remember(tracks, query) { mutableStateOf(tracks.search(query)) }
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    // Readers recompose only when the current track changes, not on every playback update.
    val currentTrack = remember { derivedStateOf { playbackState.currentTrack } }
    val gridState = rememberLazyGridState()
    val sortDialog = rememberListSelectionDialog()
    val isTracksTab = selectedTab.value == Tab.Tracks
    // Null only on the Tracks tab, which makes the grid list tracks instead of playlists; the
    // other tabs collect their flow and filter it by name.
    val playlistsOfTab = when (selectedTab.value) {
        Tab.Tracks -> null
        Tab.Albums -> viewModel.albums
        Tab.Artists -> viewModel.artists
        Tab.Genres -> viewModel.genres
        Tab.Playlists -> viewModel.playlists
    }?.collectAsStateWithLifecycle()?.value?.searchByName(query)
    // Each is a pair of a sort and an order, read as first and second by the buttons.
    val trackSort by viewModel.trackSort.collectAsStateWithLifecycle()
    val playlistSort by viewModel.playlistSort.collectAsStateWithLifecycle()
    // Null outside selection mode; any set, even an empty one, means selecting. With {A} selected,
    // tapping B gives {A, B}, and tapping A gives {}, which stays in selection mode.
    val selection = remember { mutableStateOf<Set<Track>?>(null) }
    val menuTrack = remember { mutableStateOf<Track?>(null) }

    Box(Modifier.fillMaxSize()) {
        LazyGridWithCollapsibleTabsTopBar(
            topBar = {
                Column(Modifier.fillMaxSize().padding(horizontal = 8.dp), verticalArrangement = Arrangement.Bottom) {
                    Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(8.dp))
                    // While selecting, the selection actions replace the buttons; the null
                    // playlist leaves out removal.
                    if (selection.value != null) {
                        SelectionActions(viewModel, selection, null)
                    } else if (searchText.value == null) {
                        Row {
                            IconButton(onClick = { searchText.value = "" }) { TrackMenuContent.TrackSearch(context)() }
                            // On the Tracks tab the sort goes to callback 3, elsewhere to callback
                            // 4; the current choice is marked.
                            IconButton(onClick = {
                                if (isTracksTab) sortDialog.open(TrackSort.entries, trackSort.first, PlayerScreenEventCallback(viewModel, 3))
                                else sortDialog.open(PlaylistSort.entries, playlistSort.first, PlayerScreenEventCallback(viewModel, 4))
                            }) { TrackMenuContent.SortTracks(context)() }
                            // The order goes through the dialog with asOrder, which sends it with
                            // a null sort; playlists reuse callback 4 for it, while tracks use
                            // callback 5.
                            IconButton(onClick = {
                                if (isTracksTab) sortDialog.open(SortOrder.entries, trackSort.second, PlayerScreenEventCallback(viewModel, 5), asOrder = true)
                                else sortDialog.open(SortOrder.entries, playlistSort.second, PlayerScreenEventCallback(viewModel, 4), asOrder = true)
                            }) { TrackMenuContent.SortOrder(context)() }
                            IconButton(onClick = { isGridView = !isGridView }) { TrackMenuViewModeIcon(context, isGridView) }
                            // Selects the tracks the search shows, not the whole library, and only
                            // on the Tracks tab.
                            if (isTracksTab) IconButton(onClick = { selection.value = shownTracks.value.toSet() }) { TrackMenuContent.SelectAll(context)() }
                            IconButton(onClick = { PlayerScreenEventClick(viewModel, 12)() }) { TrackMenuContent.SettingsMenu(context)() }
                        }
                    } else {
                        // The close icon sets the text to null, which both closes the field and
                        // clears the query.
                        OutlinedTextField(
                            value = query,
                            onValueChange = { searchText.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            leadingIcon = { TrackMenuSearchIcon(query.isNotEmpty(), context) },
                            trailingIcon = { IconButton(onClick = { searchText.value = null }) { TrackMenuContent.CloseSearch(context)() } },
                        )
                    }
                }
            },
            selectedTab = selectedTab,
            gridState = gridState,
            columns = if (isGridView && selection.value == null) GridCells.Adaptive(160.dp) else GridCells.Fixed(1),
        ) {
            if (playlistsOfTab == null) {
                // Unless selecting, a tap sends the track to callback 2 with an unnamed Playlist
                // of the tracks shown.
                items(shownTracks.value) { track ->
                    val onClick = selectingClick(selection, track) { PlayerScreenEventCallback(viewModel, 2)(track, Playlist(null, shownTracks.value)) }
                    val onLongClick = { menuTrack.value = track }
                    // Cards are used only in grid view outside selection; rows get the selected
                    // flag, which is null outside selection. Selection also forces a single
                    // column.
                    if (isGridView && selection.value == null) TrackCard(viewModel, track, onClick, onLongClick)
                    else TrackRow(viewModel, track, selection.value?.contains(track), onClick, onLongClick)
                }
            } else {
                // The kind picks how an item opens; the label names the items whose name is null.
                val (kind, unknownLabel) = selectedTab.value.playlistKind
                playlistItems(viewModel, context, playlistsOfTab, isGridView, unknownLabel, PlaylistSelectionHandler(viewModel, context, navController, kind))
            }
        }
        // Drawn after the grid inside the Box, so the buttons float over it.
        ScrollButtons(
            coroutineScope = coroutineScope,
            context = context,
            isScrolledEnough = remember { derivedStateOf(PlayerScreenScrollCondition(gridState, 0)) },
            shouldShowLocateButton = remember(isTracksTab, shownTracks) { derivedStateOf { isTracksTab && currentTrack.value in shownTracks.value } },
            onScrollToTopClick = { scrollToTop(gridState) },
            onLocateClick = { scrollToCurrentTrack(gridState, shownTracks, currentTrack) },
        )
    }
    // Placed outside the Box, after the content; it draws nothing while hidden.
    sortDialog.Show()
    // A null playlist leaves removal out of the library's menu; dismissing clears the menu track.
    menuTrack.value?.let { TrackMenu(viewModel, navController, it, null) { menuTrack.value = null } }
}

/** A tap on a track: while tracks are selected it selects or unselects it, otherwise [action]. */
private fun selectingClick(selection: MutableState<Set<Track>?>, track: Track, action: () -> Any): () -> Unit = {
    val selected = selection.value
    if (selected == null) action() else selection.value = if (track in selected) selected - track else selected + track
}

/** The actions on the selected tracks: queue them, add them to a playlist, or remove them from [playlist]; then the close button. */
@Composable
private fun SelectionActions(viewModel: PlayerViewModel, selection: MutableState<Set<Track>?>, playlist: Playlist?) {
    val context = LocalContext.current
    // A list snapshot of the selection, empty when there is none.
    val selected = selection.value.orEmpty().toList()
    var isAddingToPlaylist by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { selection.value = null }) { TrackMenuContent.CloseTrackMenu(context)() }
        // Each action ends selection mode by setting the selection to null.
        IconButton(onClick = { viewModel.addToQueue(selected); selection.value = null }) { TrackMenuContent.AddSelectedToQueue(context)() }
        IconButton(onClick = { isAddingToPlaylist = true }) { TrackMenuContent.AddSelectedToPlaylist(context)() }
        // Removal exists only when a saved playlist is passed.
        if (playlist != null) {
            TextButton(onClick = { PlaylistEventLambda(viewModel, playlist, 1)(selected); selection.value = null }) {
                TrackMenuContent.RemoveFromPlaylist(context)()
            }
        }
    }
    // The sheet's close callback also ends selection mode.
    if (isAddingToPlaylist) AddToPlaylistSheet(viewModel, selected) { isAddingToPlaylist = false; selection.value = null }
}

/** The kind of [PlaylistSelectionHandler] that opens an item of this tab, and the name of an item without one. */
private val Tab.playlistKind get() = when (this) {
    // Every other tab, Playlists included, gets kind 0 and the plain unknown label.
    Tab.Albums -> 1 to R.string.unknown_album
    Tab.Artists -> 2 to R.string.unknown_artist
    Tab.Genres -> 3 to R.string.unknown_genre
    else -> 0 to R.string.unknown
}

/**
 * Adds one card or row per playlist; a null name is shown with the tab's unknown label, while the
 * handler still gets the playlist itself.
 */
private fun LazyGridScope.playlistItems(
    viewModel: PlayerViewModel,
    context: Context,
    playlists: List<Playlist>,
    isGridView: Boolean,
    unknownLabel: Int,
    onSelection: PlaylistSelectionHandler,
) = items(playlists) { playlist ->
    val name = playlist.name ?: context.getString(unknownLabel)
    if (isGridView) PlaylistCard(viewModel, playlist, name) { onSelection(playlist) }
    else PlaylistRow(viewModel, playlist, name) { onSelection(playlist) }
}

/** The locate and scroll-to-top buttons, at the bottom end of the screen while they apply. */
@Composable
private fun ScrollButtons(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    context: Context,
    isScrolledEnough: State<Boolean>,
    shouldShowLocateButton: State<Boolean>,
    onScrollToTopClick: suspend () -> Unit,
    onLocateClick: suspend () -> Unit,
) {
    val showScrollToTopButton = remember { mutableStateOf(false) }
    val showLocateButton = remember { mutableStateOf(false) }
    // Each effect reruns when its condition flips and updates the flag that the animated
    // visibility reads.
    LaunchedEffect(isScrolledEnough.value) { updateScrollToTopButtonVisibility(isScrolledEnough, showScrollToTopButton) }
    LaunchedEffect(shouldShowLocateButton.value) { updateLocateButtonVisibility(shouldShowLocateButton, showLocateButton) }
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The locate button sits above the scroll-to-top button; both animate in and out.
            AnimatedVisibility(showLocateButton.value) {
                LocateButton(coroutineScope, { locateClick(onLocateClick) }, context)
            }
            AnimatedVisibility(showScrollToTopButton.value) {
                ScrollToTopButton(coroutineScope, { scrollToTopClick(onScrollToTopClick) }, context)
            }
        }
    }
}

/**
 * An album, artist or genre page, or a saved playlist: its tracks under a collapsible top bar. A
 * saved playlist ([isMutable]) is renamed, deleted, exported as M3U, and its tracks removed.
 */
@Composable
private fun PlaylistPage(viewModel: PlayerViewModel, navController: NavHostController, trackClickId: Int, isMutable: Boolean) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The page shows the view model's selected playlist, so that must be set before navigating
    // here; while it is null, nothing is drawn.
    val playlist = viewModel.selectedPlaylist.collectAsStateWithLifecycle().value ?: return
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val currentTrack = remember { derivedStateOf { playbackState.currentTrack } }
    val listState = rememberLazyListState()
    // Fed by the top bar's collapseFraction callback, it sizes the title between 20 and 32 sp: 1
    // gives 32 sp, 0.5 gives 26 sp and 0 gives 20 sp.
    val expandedFraction = remember { mutableFloatStateOf(1f) }
    val selection = remember { mutableStateOf<Set<Track>?>(null) }
    val menuTrack = remember { mutableStateOf<Track?>(null) }
    Box(Modifier.fillMaxSize()) {
        LazyColumnWithCollapsibleTopBar(
            topBar = {
                Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.Bottom) {
                    // Removal is offered only on a saved playlist.
                    if (selection.value != null) SelectionActions(viewModel, selection, playlist.takeIf { isMutable })
                    else Row(verticalAlignment = Alignment.CenterVertically) {
                        // Pops the inner graph back to the previous page.
                        IconButton(onClick = { navController.popBackStack() }) { TrackMenuContent.CloseCurrentPage(context)() }
                        Spacer(Modifier.weight(1f))
                        IconButton(onClick = { selection.value = playlist.trackList.toSet() }) { TrackMenuContent.SelectAll(context)() }
                        if (isMutable) PlaylistActions(viewModel, navController, playlist)
                    }
                    Text(
                        playlist.name ?: stringResource(R.string.unknown),
                        fontSize = lerp(20.sp, 32.sp, expandedFraction.floatValue),
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
                    // The count is passed twice: once to pick the plural form, once as the format
                    // argument.
                    Text(
                        pluralStringResource(R.plurals.track_count, playlist.trackList.size, playlist.trackList.size),
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
                }
            },
            minTopBarHeight = 56.dp,
            maxTopBarHeight = 156.dp,
            collapseFraction = { expandedFraction.floatValue = it },
            listState = listState,
        ) {
            // A tap sends this page's callback number, 6 or 7 from the graph, with this playlist.
            items(playlist.trackList) { track ->
                TrackRow(
                    viewModel, track, selection.value?.contains(track),
                    selectingClick(selection, track) { PlayerScreenEventCallback(viewModel, trackClickId)(track, playlist) },
                ) { menuTrack.value = track }
            }
        }
        // Scroll-to-top appears once the first visible item is the sixth or later, that is, index
        // 5.
        ScrollButtons(
            coroutineScope = coroutineScope,
            context = context,
            isScrolledEnough = remember { derivedStateOf { listState.firstVisibleItemIndex >= 5 } },
            shouldShowLocateButton = remember(playlist) { derivedStateOf { currentTrack.value in playlist.trackList } },
            onScrollToTopClick = { scrollToTop(listState) },
            onLocateClick = { scrollToCurrentTrack(playlist, listState, currentTrack) },
        )
    }
    menuTrack.value?.let { TrackMenu(viewModel, navController, it, playlist.takeIf { isMutable }) { menuTrack.value = null } }
}

/** Rename (an empty name is refused), delete after a confirmation, and export as M3U to a new file. */
@Composable
private fun PlaylistActions(viewModel: PlayerViewModel, navController: NavHostController, playlist: Playlist) {
    // Null while the rename dialog is closed; otherwise the text being typed, starting from the
    // current name.
    var newName by remember { mutableStateOf<String?>(null) }
    var isDeleting by remember { mutableStateOf(false) }
    // The user picks where to create the file; cancelling gives a null uri, and then nothing is
    // exported.
    val exportM3u = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("audio/x-mpegurl")) { uri ->
        uri?.let { viewModel.exportM3u(playlist, it) }
    }
    IconButton(onClick = { newName = playlist.name.orEmpty() }) {
        Icon(Icons.Rounded.Edit, contentDescription = stringResource(R.string.rename_playlist))
    }
    IconButton(onClick = { exportM3u.launch("${playlist.name}.m3u") }) {
        Icon(Icons.Rounded.Download, contentDescription = stringResource(R.string.export_m3u))
    }
    IconButton(onClick = { isDeleting = true }) {
        Icon(Icons.Rounded.Delete, contentDescription = stringResource(R.string.delete_playlist))
    }
    // Confirm is disabled for a blank name, and it trims what it sends: "  Road trip " becomes
    // "Road trip".
    newName?.let { name ->
        AlertDialog(
            onDismissRequest = { newName = null },
            title = { Text(stringResource(R.string.rename_playlist)) },
            text = {
                OutlinedTextField(value = name, onValueChange = { newName = it }, label = { Text(stringResource(R.string.name)) }, singleLine = true)
            },
            confirmButton = {
                TextButton(onClick = { PlaylistEventLambda(viewModel, playlist, 0)(name.trim()); newName = null }, enabled = name.isNotBlank()) {
                    Text(stringResource(R.string.rename))
                }
            },
            dismissButton = { TextButton(onClick = { newName = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    // Confirming deletes the playlist and also pops this page.
    if (isDeleting) {
        AlertDialog(
            onDismissRequest = { isDeleting = false },
            title = { Text(stringResource(R.string.delete_playlist_dialog_title)) },
            text = { Text(stringResource(R.string.delete_playlist_dialog_text)) },
            confirmButton = {
                TextButton(onClick = { viewModel.deletePlaylist(playlist); isDeleting = false; navController.popBackStack() }) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = { TextButton(onClick = { isDeleting = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** The single-choice dialog of the sort and order buttons, opened through [ListSelectionLambda]. */
private class ListSelectionDialog {
    /**
     * Show draws the dialog only while this is true.
     */
    val dialogVisible = mutableStateOf(false)
    /**
     * Handed to ListSelectionLambda; it is not read here.
     */
    val multiSelect = mutableStateOf(false)
    /**
     * The listed choices, one row each.
     */
    val selection = mutableStateOf<List<Any?>>(emptyList())
    /**
     * The choice drawn with a checked radio button, compared by equality.
     */
    var current: Any? = null
    var onChoice: (Any?) -> Unit = {}

    /** Offers [choices]; a sort is sent with a null order, an order with a null sort. */
    fun open(choices: List<Any?>, current: Any?, callback: (Any?, Any?) -> Any, asOrder: Boolean = false) {
        // Stores the current choice and wraps the callback; ListSelectionLambda gets mode 1 for
        // orders and 0 for sorts.
        this.current = current
        onChoice = { if (asOrder) callback(null, it) else callback(it, null) }
        ListSelectionLambda(dialogVisible, multiSelect, selection, if (asOrder) 1 else 0)(choices)
    }

    @Composable
    fun Show() {
        if (!dialogVisible.value) return
        AlertDialog(
            onDismissRequest = { dialogVisible.value = false },
            confirmButton = {},
            text = {
                Column {
                    // There is no confirm button: tapping a row closes the dialog, then sends the
                    // choice.
                    selection.value.forEach { choice ->
                        Row(
                            Modifier.fillMaxWidth().clickable { dialogVisible.value = false; onChoice(choice) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A null onClick leaves the tap to the whole row.
                            RadioButton(selected = choice == current, onClick = null, modifier = Modifier.padding(12.dp))
                            Text(stringResource(labelOf(choice)))
                        }
                    }
                }
            },
        )
    }

    /**
     * Anything that is not a TrackSort or a PlaylistSort is cast to SortOrder, so a new choice
     * type needs its own branch or the cast throws.
     */
    private fun labelOf(choice: Any?) = when (choice) {
        is TrackSort -> choice.label
        is PlaylistSort -> choice.label
        else -> (choice as SortOrder).label
    }
}

/**
 * One dialog per call site, kept across recompositions but not across recreation, so an open
 * dialog is closed then.
 */
@Composable
private fun rememberListSelectionDialog() = remember { ListSelectionDialog() }
