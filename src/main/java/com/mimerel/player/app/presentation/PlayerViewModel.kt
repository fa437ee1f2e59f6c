package com.mimerel.player.app.presentation

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mimerel.player.app.data.backup.ExportResult
import com.mimerel.player.app.data.db.PlaylistDao
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.components.playback.PlaybackState
import com.mimerel.player.core.data.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class PlayerViewModel(
    private val trackRepository: TrackRepository,
    val settings: Settings,
    playlistDao: PlaylistDao,
) : ViewModel() {
    private val _tracks = MutableStateFlow<List<Track>>(emptyList())
    private val _trackSort = MutableStateFlow(TrackSort.TITLE to SortOrder.ASCENDING)
    val trackSort = _trackSort.asStateFlow()
    private val _playlistSort = MutableStateFlow(PlaylistSort.NAME to SortOrder.ASCENDING)
    val playlistSort = _playlistSort.asStateFlow()

    /** The library's tracks in the chosen track sort. */
    val tracks = combine(_tracks, _trackSort) { tracks, (sort, order) -> tracks.sortedWith(sort.comparator(order)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val albums = groupsOf(Track::album)
    val artists = groupsOf(Track::artist)
    val genres = groupsOf(Track::genre)

    /** The saved playlists, their URIs matched with the library's tracks. */
    val playlists = combine(playlistDao.getAll(), tracks, _playlistSort) { entities, tracks, (sort, order) ->
        val byUri = tracks.associateBy { it.uri.toString() }
        entities.map { entity ->
            Playlist(entity.name, Json.decodeFromString<List<String>>(entity.json).mapNotNull { byUri[it] })
        }.sortedWith(sort.comparator(order))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _selectedPlaylist = MutableStateFlow<Playlist?>(null)
    val selectedPlaylist = _selectedPlaylist.asStateFlow()

    private val _playbackState = MutableStateFlow(PlaybackState())
    val playbackState = _playbackState.asStateFlow()

    init {
        scanFolders()
    }

    private fun groupsOf(tag: (Track) -> String?): StateFlow<List<Playlist>> =
        combine(tracks, _playlistSort) { tracks, (sort, order) -> tracks.groupedBy(tag).sortedWith(sort.comparator(order)) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private fun scanFolders() {
        viewModelScope.launch(Dispatchers.IO) { _tracks.value = trackRepository.getTracks() }
    }

    /** The cover art of the track's file, or null when it has none. */
    suspend fun loadCoverArt(track: Track): ImageBitmap? = withContext(Dispatchers.IO) {
        trackRepository.getCoverArt(track)?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
    }

    fun onEvent(event: PlayerScreenEvent) {
        when (event) {
            PlayerScreenEvent.OnScanFoldersClick -> scanFolders()
            is PlayerScreenEvent.OnTrackSortChange -> _trackSort.value =
                (event.trackSort ?: _trackSort.value.first) to (event.sortOrder ?: _trackSort.value.second)
            is PlayerScreenEvent.OnPlaylistSortChange -> _playlistSort.value =
                (event.playlistSort ?: _playlistSort.value.first) to (event.sortOrder ?: _playlistSort.value.second)
            is PlayerScreenEvent.OnPlaylistSelection -> _selectedPlaylist.value = event.playlist
            is PlayerScreenEvent.OnGoToAlbumClick ->
                _selectedPlaylist.value = Playlist(event.track.album, tracks.value.filter { it.album == event.track.album })
            is PlayerScreenEvent.OnGoToArtistClick ->
                _selectedPlaylist.value = Playlist(event.track.artist, tracks.value.filter { it.artist == event.track.artist })
            PlayerScreenEvent.OnPlayClick, PlayerScreenEvent.OnPauseClick, PlayerScreenEvent.OnSeekToNextClick,
            PlayerScreenEvent.OnSeekToPreviousClick, PlayerScreenEvent.OnResetPlayback,
            PlayerScreenEvent.OnPlaybackModeClick, is PlayerScreenEvent.OnTrackClick,
            is PlayerScreenEvent.OnReorderingQueue -> TODO("job 4")
            is PlayerScreenEvent.OnRenamePlaylistClick, is PlayerScreenEvent.OnRemoveFromPlaylist -> TODO("job 6")
            PlayerScreenEvent.OnCloseTrackInfoSheetClick, PlayerScreenEvent.OnMatchDurationWhenSearchMetadataClick,
            PlayerScreenEvent.OnRestoreCoverArtClick, PlayerScreenEvent.OnAcceptingRisksOfMetadataEditing -> TODO("job 7")
            PlayerScreenEvent.OnDeleteLyricsClick, PlayerScreenEvent.OnFetchLyricsFromRemoteClick,
            PlayerScreenEvent.OnCopyLyricsFromTagClick, PlayerScreenEvent.OnWriteLyricsToTagClick,
            PlayerScreenEvent.OnPublishLyricsOnRemoteClick, PlayerScreenEvent.OnLyricsControlClick,
            PlayerScreenEvent.OnLyricsClick -> TODO("job 8")
            PlayerScreenEvent.OnSettingsClick, PlayerScreenEvent.OnCloseSettingsClick -> TODO("job 9")
        }
    }

    fun exportBackup(uri: Uri, callback: (ExportResult) -> Unit): Unit = TODO("job 9")

    fun importBackup(uri: Uri, callback: (ExportResult) -> Unit): Unit = TODO("job 9")
}

private fun TrackSort.comparator(order: SortOrder): Comparator<Track> {
    val ascending: Comparator<Track> = when (this) {
        TrackSort.TITLE -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.title }
        TrackSort.ARTIST -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.artist }
        TrackSort.ALBUM -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.album }
        TrackSort.DURATION -> compareBy { it.duration }
    }
    return if (order == SortOrder.ASCENDING) ascending else ascending.reversed()
}

private fun PlaylistSort.comparator(order: SortOrder): Comparator<Playlist> {
    val ascending: Comparator<Playlist> = when (this) {
        PlaylistSort.NAME -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.name }
        PlaylistSort.TRACK_COUNT -> compareBy { it.trackList.size }
    }
    return if (order == SortOrder.ASCENDING) ascending else ascending.reversed()
}

/** The tracks grouped by a tag, in their order; the tracks without that tag form one group with no name. */
internal fun List<Track>.groupedBy(tag: (Track) -> String?): List<Playlist> =
    groupBy(tag).map { (name, tracks) -> Playlist(name, tracks) }

/** The tracks whose title, artist or album holds [text], ignoring case. */
internal fun List<Track>.search(text: String): List<Track> =
    filter { track -> listOfNotNull(track.title, track.artist, track.album).any { it.contains(text, ignoreCase = true) } }

/** The playlists whose name holds [text], ignoring case. */
internal fun List<Playlist>.searchByName(text: String): List<Playlist> =
    filter { it.name.orEmpty().contains(text, ignoreCase = true) }
