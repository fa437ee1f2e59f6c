package com.mimerel.player.app.presentation

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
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
import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.components.TrackMenuContent
import com.mimerel.player.app.presentation.components.TrackMenuSearchIcon
import com.mimerel.player.app.presentation.components.TrackMenuViewModeIcon
import com.mimerel.player.app.presentation.components.playback.BottomPlayer
import com.mimerel.player.app.presentation.components.playback.PlayerSheet
import com.mimerel.player.app.presentation.components.playback.PlayerSheetLambda29
import com.mimerel.player.app.presentation.components.playlist.PlaylistCard
import com.mimerel.player.app.presentation.components.playlist.PlaylistRow
import com.mimerel.player.app.presentation.components.playlist.TrackCard
import com.mimerel.player.app.presentation.components.playlist.TrackRow
import com.mimerel.player.app.presentation.components.topbar.LazyColumnWithCollapsibleTopBar
import com.mimerel.player.app.presentation.components.topbar.LazyGridWithCollapsibleTabsTopBar
import com.mimerel.player.app.presentation.components.topbar.Tab
import org.koin.compose.koinInject

/**
 * The player screen: its own graph of the library, the album/artist/genre pages and the playlists,
 * with the bottom player under it while a track is current, expanded into the player sheet.
 */
@Composable
fun PlayerScreen(viewModel: PlayerViewModel) {
    val navController = rememberNavController()
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val isPlayerExpanded = remember { mutableStateOf<Any?>(false) }
    val sheetState = remember(playbackState, isPlayerExpanded.value) {
        mutableStateOf<Any?>(playbackState.copy(isPlayerExpanded = isPlayerExpanded.value as Boolean))
    }
    val currentTrack = rememberUpdatedState(playbackState.currentTrack)
    val coverArtBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val dominantColorState = koinInject<DominantColorState<ImageBitmap>>()
    val useAlbumArtColor = remember(viewModel.settings.useAlbumArtColor) { mutableStateOf(viewModel.settings.useAlbumArtColor) }
    LaunchedEffect(currentTrack.value) {
        coverArtBitmap.value = currentTrack.value?.let { viewModel.loadCoverArt(it) }
        resetColorsWithoutTrack(currentTrack, coverArtBitmap, dominantColorState)
        if (currentTrack.value == null) PlayerSheetLambda29(isPlayerExpanded, 6)()
    }
    LaunchedEffect(coverArtBitmap.value, useAlbumArtColor.value) {
        updateAlbumArtColor(dominantColorState, useAlbumArtColor, coverArtBitmap)
    }
    val collapse = { PlayerSheetLambda29(isPlayerExpanded, 6)(); Unit }
    BackHandler(enabled = isPlayerExpanded.value == true, onBack = collapse)
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f)) {
            NavHost(navController, startDestination = PlayerRoutes.Main) {
                composable<PlayerRoutes.Main> { Library(viewModel, navController) }
                composable<PlayerRoutes.Playlist> { PlaylistPage(viewModel, navController, 6) }
                composable<PlayerRoutes.MutablePlaylist> { PlaylistPage(viewModel, navController, 7) }
            }
        }
        if (!(PlayerSheetLambda29(sheetState, 3)() as Boolean)) {
            BottomPlayer(viewModel, sheetState, coverArtBitmap.value) { PlayerSheetLambda29(isPlayerExpanded, 7)() }
        }
    }
    if (PlayerSheetLambda29(sheetState, 3)() as Boolean) {
        PlayerSheet(viewModel, sheetState, coverArtBitmap.value, collapse) { track ->
            PlayerScreenNavigationCallback(viewModel, navController, 2)(track)
            collapse()
        }
    }
}

/** The library's tabs in a grid or a list, with search, sort, order, view and scroll buttons. */
@Composable
private fun Library(viewModel: PlayerViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    @Suppress("UNCHECKED_CAST")
    val selectedTab = remember { PlayerScreenEventClick(viewModel, 13)() as MutableState<Tab> }
    var isGridView by rememberSaveable { mutableStateOf(true) }
    val searchText = rememberSaveable { mutableStateOf<String?>(null) }
    val query = searchText.value.orEmpty()
    val tracks by viewModel.tracks.collectAsStateWithLifecycle()
    val shownTracks = remember(tracks, query) { mutableStateOf(tracks.search(query)) }
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val currentTrack = remember { derivedStateOf { playbackState.currentTrack } }
    val gridState = rememberLazyGridState()
    val sortDialog = rememberListSelectionDialog()
    val isTracksTab = selectedTab.value == Tab.Tracks
    val playlistsOfTab = when (selectedTab.value) {
        Tab.Tracks -> null
        Tab.Albums -> viewModel.albums
        Tab.Artists -> viewModel.artists
        Tab.Genres -> viewModel.genres
        Tab.Playlists -> viewModel.playlists
    }?.collectAsStateWithLifecycle()?.value?.searchByName(query)
    val trackSort by viewModel.trackSort.collectAsStateWithLifecycle()
    val playlistSort by viewModel.playlistSort.collectAsStateWithLifecycle()

    Box(Modifier.fillMaxSize()) {
        LazyGridWithCollapsibleTabsTopBar(
            topBar = {
                Column(Modifier.fillMaxSize().padding(horizontal = 8.dp), verticalArrangement = Arrangement.Bottom) {
                    Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(8.dp))
                    if (searchText.value == null) {
                        Row {
                            IconButton(onClick = { searchText.value = "" }) { TrackMenuContent.TrackSearch(context)() }
                            IconButton(onClick = {
                                if (isTracksTab) sortDialog.open(TrackSort.entries, trackSort.first, PlayerScreenEventCallback(viewModel, 3))
                                else sortDialog.open(PlaylistSort.entries, playlistSort.first, PlayerScreenEventCallback(viewModel, 4))
                            }) { TrackMenuContent.SortTracks(context)() }
                            IconButton(onClick = {
                                if (isTracksTab) sortDialog.open(SortOrder.entries, trackSort.second, PlayerScreenEventCallback(viewModel, 5), asOrder = true)
                                else sortDialog.open(SortOrder.entries, playlistSort.second, PlayerScreenEventCallback(viewModel, 4), asOrder = true)
                            }) { TrackMenuContent.SortOrder(context)() }
                            IconButton(onClick = { isGridView = !isGridView }) { TrackMenuViewModeIcon(context, isGridView) }
                        }
                    } else {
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
            columns = if (isGridView) GridCells.Adaptive(160.dp) else GridCells.Fixed(1),
        ) {
            if (playlistsOfTab == null) {
                items(shownTracks.value) { track ->
                    val onClick = { PlayerScreenEventCallback(viewModel, 2)(track, Playlist(null, shownTracks.value)); Unit }
                    if (isGridView) TrackCard(viewModel, track, onClick) else TrackRow(viewModel, track, onClick)
                }
            } else {
                val (kind, unknownLabel) = selectedTab.value.playlistKind
                playlistItems(viewModel, context, playlistsOfTab, isGridView, unknownLabel, PlaylistSelectionHandler(viewModel, context, navController, kind))
            }
        }
        ScrollButtons(
            coroutineScope = coroutineScope,
            context = context,
            isScrolledEnough = remember { derivedStateOf(PlayerScreenScrollCondition(gridState, 0)) },
            shouldShowLocateButton = remember(isTracksTab, shownTracks) { derivedStateOf { isTracksTab && currentTrack.value in shownTracks.value } },
            onScrollToTopClick = { scrollToTop(gridState) },
            onLocateClick = { scrollToCurrentTrack(gridState, shownTracks, currentTrack) },
        )
    }
    sortDialog.Show()
}

/** The kind of [PlaylistSelectionHandler] that opens an item of this tab, and the name of an item without one. */
private val Tab.playlistKind get() = when (this) {
    Tab.Albums -> 1 to R.string.unknown_album
    Tab.Artists -> 2 to R.string.unknown_artist
    Tab.Genres -> 3 to R.string.unknown_genre
    else -> 0 to R.string.unknown
}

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
    LaunchedEffect(isScrolledEnough.value) { updateScrollToTopButtonVisibility(isScrolledEnough, showScrollToTopButton) }
    LaunchedEffect(shouldShowLocateButton.value) { updateLocateButtonVisibility(shouldShowLocateButton, showLocateButton) }
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            AnimatedVisibility(showLocateButton.value) {
                LocateButton(coroutineScope, { locateClick(onLocateClick) }, context)
            }
            AnimatedVisibility(showScrollToTopButton.value) {
                LocateButtonVariant(coroutineScope, { scrollToTopClick(onScrollToTopClick) }, context)
            }
        }
    }
}

/** An album, artist or genre page, or a saved playlist: its tracks under a collapsible top bar. */
@Composable
private fun PlaylistPage(viewModel: PlayerViewModel, navController: NavHostController, trackClickId: Int) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val playlist = viewModel.selectedPlaylist.collectAsStateWithLifecycle().value ?: return
    val playbackState by viewModel.playbackState.collectAsStateWithLifecycle()
    val currentTrack = remember { derivedStateOf { playbackState.currentTrack } }
    val listState = rememberLazyListState()
    val expandedFraction = remember { mutableFloatStateOf(1f) }
    Box(Modifier.fillMaxSize()) {
        LazyColumnWithCollapsibleTopBar(
            topBar = {
                Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.Bottom) {
                    IconButton(onClick = { navController.popBackStack() }) { TrackMenuContent.CloseCurrentPage(context)() }
                    Text(
                        playlist.name ?: stringResource(R.string.unknown),
                        fontSize = lerp(20.sp, 32.sp, expandedFraction.floatValue),
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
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
            items(playlist.trackList) { track ->
                TrackRow(viewModel, track) { PlayerScreenEventCallback(viewModel, trackClickId)(track, playlist) }
            }
        }
        ScrollButtons(
            coroutineScope = coroutineScope,
            context = context,
            isScrolledEnough = remember { derivedStateOf { listState.firstVisibleItemIndex >= 5 } },
            shouldShowLocateButton = remember(playlist) { derivedStateOf { currentTrack.value in playlist.trackList } },
            onScrollToTopClick = { scrollToTop(listState) },
            onLocateClick = { scrollToCurrentTrack(playlist, listState, currentTrack) },
        )
    }
}

/** The single-choice dialog of the sort and order buttons, opened through [ListSelectionLambda]. */
private class ListSelectionDialog {
    val dialogVisible = mutableStateOf(false)
    val multiSelect = mutableStateOf(false)
    val selection = mutableStateOf<List<Any?>>(emptyList())
    var current: Any? = null
    var onChoice: (Any?) -> Unit = {}

    /** Offers [choices]; a sort is sent with a null order, an order with a null sort. */
    fun open(choices: List<Any?>, current: Any?, callback: (Any?, Any?) -> Any, asOrder: Boolean = false) {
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
                    selection.value.forEach { choice ->
                        Row(
                            Modifier.fillMaxWidth().clickable { dialogVisible.value = false; onChoice(choice) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = choice == current, onClick = null, modifier = Modifier.padding(12.dp))
                            Text(stringResource(labelOf(choice)))
                        }
                    }
                }
            },
        )
    }

    private fun labelOf(choice: Any?) = when (choice) {
        is TrackSort -> choice.label
        is PlaylistSort -> choice.label
        else -> (choice as SortOrder).label
    }
}

@Composable
private fun rememberListSelectionDialog() = remember { ListSelectionDialog() }
