/*
 * Keeps the player screen's state in StateFlows and turns PlayerScreenEvent commands and direct
 * calls into work on the Media3 player, the database DAOs, the track repository and the remote
 * lyrics and metadata clients. The repository's track list feeds the sorted tracks, and those feed
 * the album, artist and genre groups and the saved playlists. A private queue mirrors the player's
 * media items index for index. A player listener keeps playbackState, listening time and play and
 * skip stats in step with that queue. Database, file and network work runs on Dispatchers.IO in
 * viewModelScope, and the results go back into the flows the UI collects.
 */
package com.mimerel.player.app.presentation

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import com.mimerel.player.app.data.backup.Backup
import com.mimerel.player.app.data.backup.BackupPlaylist
import com.mimerel.player.app.data.backup.BackupTrackStats
import com.mimerel.player.app.data.backup.ExportResult
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.db.LovedTrackEntity
import com.mimerel.player.app.data.db.PlaylistEntity
import com.mimerel.player.app.data.db.TrackStatsEntity
import com.mimerel.player.app.data.LyricsReaderImpl
import com.mimerel.player.app.data.db.LyricsEntity
import com.mimerel.player.app.data.remote.Lyrics
import com.mimerel.player.app.data.remote.LyricsClient
import com.mimerel.player.app.data.remote.metadata.MetadataClient
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult
import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.components.playback.PlaybackState
import com.mimerel.player.app.presentation.components.trackinfo.ChangesSheetState
import com.mimerel.player.app.presentation.components.trackinfo.InfoSearchSheetState
import com.mimerel.player.app.presentation.components.trackinfo.LyricsControlSheetState
import com.mimerel.player.app.presentation.components.trackinfo.TrackInfoSheetState
import com.mimerel.lotus.community.R
import com.mimerel.player.core.data.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The player is shared with code outside this class. The listener is added in init and removed in
 * onCleared, so it lives exactly as long as this view model.
 */
class PlayerViewModel(
    private val trackRepository: TrackRepository,
    val settings: Settings,
    database: LotusDatabase,
    private val player: Player,
    private val contentResolver: ContentResolver,
    private val metadataClient: MetadataClient,
    private val lyricsClient: LyricsClient,
    private val lyricsReader: LyricsReaderImpl,
) : ViewModel() {
    /**
     * The DAOs are taken once at construction; the database object itself is not kept.
     */
    private val lyricsDao = database.lyricsDao()
    private val playlistDao = database.playlistDao()
    private val trackStatsDao = database.trackStatsDao()
    private val lovedTrackDao = database.lovedTrackDao()

    /**
     * Holds the unsorted library as the repository returns it. It is only ever replaced whole, by
     * scanFolders and writeMetadata, and every derived flow recomputes from it.
     */
    private val _tracks = MutableStateFlow<List<Track>>(emptyList())
    /**
     * Starts as title ascending. onEvent merges partial sort changes into this pair.
     */
    private val _trackSort = MutableStateFlow(TrackSort.TITLE to SortOrder.ASCENDING)
    val trackSort = _trackSort.asStateFlow()
    private val _playlistSort = MutableStateFlow(PlaylistSort.NAME to SortOrder.ASCENDING)
    val playlistSort = _playlistSort.asStateFlow()

    /** The library's tracks in the chosen track sort. */
    val tracks = combine(_tracks, _trackSort) { tracks, (sort, order) -> tracks.sortedWith(sort.comparator(order)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Each group is built from the already sorted tracks, so the tracks inside a group keep the
     * track sort, while the groups themselves follow the playlist sort.
     */
    val albums = groupsOf(Track::album)
    val artists = groupsOf(Track::artist)
    val genres = groupsOf(Track::genre)

    /** The saved playlists, their URIs matched with the library's tracks. */
    val playlists = combine(playlistDao.getAll(), tracks, _playlistSort) { entities, tracks, (sort, order) ->
        val byUri = tracks.associateBy { it.uri.toString() }
        // Each row's JSON is a list of URI strings. A URI that no library track has is dropped by
        // mapNotNull, and the stored order is kept. addToPlaylist and rename write back from this
        // filtered list, so they also drop such URIs from the row.
        entities.map { entity ->
            Playlist(entity.name, Json.decodeFromString<List<String>>(entity.json).mapNotNull { byUri[it] })
        }.sortedWith(sort.comparator(order))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The URIs of the loved tracks. */
    val lovedUris = lovedTrackDao.getAllUris().map { it.toSet() }.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * The sheet state nests the search, changes and lyrics control states, so each writer copies
     * from the latest value rather than replacing the whole state.
     */
    private val _trackInfo = MutableStateFlow(TrackInfoSheetState())
    val trackInfo = _trackInfo.asStateFlow()

    /** The lyrics view of the current track: null while hidden, else its lyrics (empty when it has none). */
    private val _shownLyrics = MutableStateFlow<String?>(null)
    val shownLyrics = _shownLyrics.asStateFlow()

    private val _isSettingsShown = MutableStateFlow(false)
    val isSettingsShown = _isSettingsShown.asStateFlow()

    /** The listening stats of every track played, for the stats page. */
    val trackStats = trackStatsDao.getAll().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Only onEvent sets this, and it stores a snapshot. Later changes to a saved row reach it only
     * where a handler writes the new value here.
     */
    private val _selectedPlaylist = MutableStateFlow<Playlist?>(null)
    val selectedPlaylist = _selectedPlaylist.asStateFlow()

    /**
     * Listener callbacks update this, and so does the init loop, which refreshes the position
     * every 500 ms while playing.
     */
    private val _playbackState = MutableStateFlow(PlaybackState())
    val playbackState = _playbackState.asStateFlow()

    /** The queue: the tracks of the player's media items, in their order. */
    private var queue = emptyList<Track>()

    /** The track being listened to since [listeningSince] (elapsed realtime), while one plays. */
    private var listenedTrack: Track? = null
    /**
     * Measured in SystemClock.elapsedRealtime milliseconds, which do not jump when the wall clock
     * is changed.
     */
    private var listeningSince = 0L
    /**
     * True only while the player is in STATE_ENDED, so the transition that follows a finished
     * queue is not counted as a skip.
     */
    private var hasEnded = false

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // The track left by the user (next, previous, another track) before its end counts a skip.
            val left = _playbackState.value.currentTrack?.takeIf { !hasEnded }
            // Automatic and repeat transitions do not count. Pressing next gives SEEK, which skips
            // the old track. A track that finishes gives AUTO, which counts no skip. OnTrackClick
            // replaces the items and gives PLAYLIST_CHANGED.
            val leftByTheUser = reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK ||
                reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED
            // Credits the time to listenedTrack, which was saved at the previous call, so the old
            // track gets its time even though the player already points at the new item.
            addListenedTime()
            // A null mediaItem means nothing is current any more, so no play is recorded.
            val track = queue.getOrNull(player.currentMediaItemIndex)?.takeIf { mediaItem != null }
            viewModelScope.launch(Dispatchers.IO) {
                // The left != track check stops a repeat-one loop, or a seek back onto the same
                // item, from counting as a skip. Every real transition to a track records a play.
                if (left != null && track != null && left != track && leftByTheUser) trackStatsDao.applySkip(left.uri.toString())
                if (track != null) trackStatsDao.recordPlay(track.uri.toString(), System.currentTimeMillis())
            }
            updatePlaybackState()
        }

        // Closes the current listening span. When playback stops, addListenedTime sets
        // listenedTrack to null, so paused time is never counted.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            addListenedTime()
            updatePlaybackState()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            hasEnded = playbackState == Player.STATE_ENDED
        }

        // Adding, moving or removing items can shift currentMediaItemIndex, so the current track
        // is looked up again.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) = updatePlaybackState()
    }

    /**
     * The library scan starts first. The loop polls the position because the listener gets no
     * event as playback advances, and the loop ends when viewModelScope is cancelled.
     */
    init {
        scanFolders()
        player.addListener(playerListener)
        viewModelScope.launch {
            while (true) {
                delay(500)
                if (player.isPlaying) _playbackState.value = _playbackState.value.copy(position = player.currentPosition)
            }
        }
    }

    /**
     * The player can outlive this view model, so the listener has to be detached here.
     */
    override fun onCleared() {
        player.removeListener(playerListener)
    }

    /** Adds the time listened to the track that was playing, and starts counting for the one that plays now. */
    private fun addListenedTime() {
        // For example, a span from 10 000 to 13 500 adds 3 500 ms to the track that was playing.
        val now = SystemClock.elapsedRealtime()
        listenedTrack?.let { track ->
            val ms = now - listeningSince
            // Spans of zero length are not written.
            if (ms > 0) viewModelScope.launch(Dispatchers.IO) { trackStatsDao.addListenedMs(track.uri.toString(), ms) }
        }
        // A track collects time only while the player is playing. A paused player leaves nothing
        // counting.
        listenedTrack = if (player.isPlaying) queue.getOrNull(player.currentMediaItemIndex) else null
        listeningSince = now
    }

    private fun updatePlaybackState() {
        // The takeIf keeps a stale index from picking a queue entry when the player holds no
        // items.
        val currentTrack = queue.getOrNull(player.currentMediaItemIndex)?.takeIf { player.mediaItemCount > 0 }
        // An open lyrics view follows the track change. This compares against the old
        // currentTrack, so it has to run before the state is overwritten.
        if (currentTrack != _playbackState.value.currentTrack && _shownLyrics.value != null) showLyrics(currentTrack)
        // The shown playlist takes the current queue so that moves and appends show up, and it
        // becomes null when nothing is current.
        _playbackState.value = _playbackState.value.copy(
            position = player.currentPosition,
            currentTrack = currentTrack,
            isPlaying = player.isPlaying,
            playlist = _playbackState.value.playlist?.copy(trackList = queue)?.takeIf { currentTrack != null },
        )
    }

    /** Plays [tracks] from [index], in place of the queue. */
    private fun play(tracks: List<Track>, index: Int, name: String?) {
        // The queue is set before the player gets the items, so listener callbacks that look
        // tracks up by the player's index find the new list. Playback starts at 0 ms of the chosen
        // item.
        queue = tracks
        _playbackState.value = _playbackState.value.copy(playlist = Playlist(name, tracks))
        player.setMediaItems(tracks.map { it.mediaItem() }, index, 0)
        player.prepare()
        player.play()
    }

    private fun Track.mediaItem() = MediaItem.Builder().setUri(uri).setMediaId(uri.toString()).build()

    /** Queues the track right after the current one; with nothing queued, plays it. */
    fun playNext(track: Track) {
        // With an empty queue, the track starts playing on its own in an unnamed playlist.
        if (queue.isEmpty()) return play(listOf(track), 0, null)
        // The track is inserted at the same index in the queue and the player to keep them
        // aligned. For example, with the current item at 2, the track goes to 3 in both.
        val index = player.currentMediaItemIndex + 1
        queue = queue.toMutableList().apply { add(index, track) }
        player.addMediaItem(index, track.mediaItem())
        updatePlaybackState()
    }

    /** Queues the tracks at the end; with nothing queued, plays them. */
    fun addToQueue(tracks: List<Track>) {
        // Appending at the end of both lists keeps the queue and the player's items aligned.
        if (queue.isEmpty()) return play(tracks, 0, null)
        queue = queue + tracks
        player.addMediaItems(tracks.map { it.mediaItem() })
        updatePlaybackState()
    }

    fun setLoved(track: Track, isLoved: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The loved time is stored in wall clock milliseconds.
            if (isLoved) lovedTrackDao.insert(LovedTrackEntity(track.uri.toString(), System.currentTimeMillis()))
            else lovedTrackDao.deleteByUri(track.uri.toString())
        }
    }

    /** Appends the tracks to a saved playlist, or creates the playlist [name] with them when it has no row. */
    fun addToPlaylist(tracks: List<Track>, name: String) {
        // This reads the playlists flow, not the database. A row that exists but has not yet
        // reached the flow is treated as missing.
        val playlist = playlists.value.firstOrNull { it.name == name }
        viewModelScope.launch(Dispatchers.IO) {
            if (playlist == null) playlistDao.insert(PlaylistEntity(name, jsonOf(tracks)))
            else playlistDao.updateJson(name, jsonOf(playlist.trackList + tracks))
        }
    }

    fun deletePlaylist(playlist: Playlist) {
        // A playlist with a null name is deleted under the empty name.
        viewModelScope.launch(Dispatchers.IO) { playlistDao.deleteByName(playlist.name.orEmpty()) }
    }

    /** Writes the playlist as an M3U file: an #EXTM3U header, then the path of each track. */
    fun exportM3u(playlist: Playlist, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // If openOutputStream returns null, nothing is written. For example, two tracks give
            // "#EXTM3U\n/a.mp3\n/b.mp3\n", with a final newline from the postfix.
            contentResolver.openOutputStream(uri)?.bufferedWriter()?.use { writer ->
                writer.write((listOf("#EXTM3U") + playlist.trackList.map { it.path }).joinToString("\n", postfix = "\n"))
            }
        }
    }

    /**
     * Produces the same URI-list JSON that the playlists flow decodes.
     */
    private fun jsonOf(tracks: List<Track>) = Json.encodeToString(tracks.map { it.uri.toString() })

    fun seekTo(position: Long) {
        // The state is refreshed at once, so the UI shows the new position without waiting for the
        // 500 ms poll.
        player.seekTo(position)
        updatePlaybackState()
    }

    private fun groupsOf(tag: (Track) -> String?): StateFlow<List<Playlist>> =
        combine(tracks, _playlistSort) { tracks, (sort, order) -> tracks.groupedBy(tag).sortedWith(sort.comparator(order)) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private fun scanFolders() {
        // The whole library is replaced, and the sorted tracks, groups and playlists all recompute
        // from it.
        viewModelScope.launch(Dispatchers.IO) { _tracks.value = trackRepository.getTracks() }
    }

    /** The cover art of the track's file, or null when it has none. */
    suspend fun loadCoverArt(track: Track): ImageBitmap? = withContext(Dispatchers.IO) {
        // BitmapFactory returns null for bytes it cannot decode, and then this returns null too.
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
            is PlayerScreenEvent.OnTrackClick ->
                play(event.playlist.trackList, event.playlist.trackList.indexOf(event.track).coerceAtLeast(0), event.playlist.name)
            PlayerScreenEvent.OnPlayClick -> player.play()
            PlayerScreenEvent.OnPauseClick -> player.pause()
            PlayerScreenEvent.OnSeekToNextClick -> player.seekToNext()
            PlayerScreenEvent.OnSeekToPreviousClick -> player.seekToPrevious()
            // Stopping before clearing ends playback first. Emptying the queue makes
            // updatePlaybackState set both the current track and the playlist to null.
            PlayerScreenEvent.OnResetPlayback -> {
                player.stop()
                player.clearMediaItems()
                queue = emptyList()
                updatePlaybackState()
            }
            PlayerScreenEvent.OnPlaybackModeClick -> {
                // No repeat, then repeat all, repeat one, shuffle (over the repeated queue), and back.
                val mode = playbackModes.indexOf(player.repeatMode to player.shuffleModeEnabled)
                val (repeatMode, shuffle) = playbackModes[(mode + 1) % playbackModes.size]
                player.repeatMode = repeatMode
                player.shuffleModeEnabled = shuffle
                // The state stores the mode as its index in playbackModes.
                _playbackState.value = _playbackState.value.copy(playbackMode = (mode + 1) % playbackModes.size)
            }
            is PlayerScreenEvent.OnReorderingQueue -> {
                // Removing and then inserting matches moveMediaItem. For example, [A,B,C,D] moved
                // from 0 to 2 gives [B,C,A,D] in both the queue and the player.
                queue = queue.toMutableList().apply { add(event.toIndex, removeAt(event.fromIndex)) }
                player.moveMediaItem(event.fromIndex, event.toIndex)
                updatePlaybackState()
            }
            is PlayerScreenEvent.OnRenamePlaylistClick -> {
                // The table is keyed by name: the playlist is saved under the new one, then the old row goes.
                val playlist = event.playlist
                viewModelScope.launch(Dispatchers.IO) {
                    // The JSON comes from the in-memory track list, so the new row holds only URIs
                    // that were matched to library tracks.
                    playlistDao.insert(PlaylistEntity(event.name, jsonOf(playlist.trackList)))
                    playlistDao.deleteByName(playlist.name.orEmpty())
                }
                // The selection shows the new name at once, before the database writes finish.
                _selectedPlaylist.value = playlist.copy(name = event.name)
            }
            is PlayerScreenEvent.OnRemoveFromPlaylist -> {
                // Subtracting a set removes every occurrence of each track.
                val playlist = event.playlist.copy(trackList = event.playlist.trackList - event.tracks.toSet())
                viewModelScope.launch(Dispatchers.IO) { playlistDao.updateJson(playlist.name.orEmpty(), jsonOf(playlist.trackList)) }
                _selectedPlaylist.value = playlist
            }
            // Closing resets the whole sheet, which drops search results, pending changes and
            // lyrics control state.
            PlayerScreenEvent.OnCloseTrackInfoSheetClick -> _trackInfo.value = TrackInfoSheetState()
            PlayerScreenEvent.OnMatchDurationWhenSearchMetadataClick ->
                settings.matchDurationWhenSearchMetadata = !settings.matchDurationWhenSearchMetadata
            // The sheet's metadata is the file's tags as read in showTrackInfo, so this puts back
            // the file's own cover.
            PlayerScreenEvent.OnRestoreCoverArtClick -> updateChanges {
                it.copy(isArtFromGallery = false, metadata = it.metadata.copy(coverArt = _trackInfo.value.metadata.coverArt))
            }
            PlayerScreenEvent.OnAcceptingRisksOfMetadataEditing -> settings.isRisksOfMetadataEditingAccepted = true
            PlayerScreenEvent.OnLyricsClick ->
                if (_shownLyrics.value == null) showLyrics(_playbackState.value.currentTrack) else _shownLyrics.value = null
            // Each action returns the text to show on the sheet and an optional message string
            // resource.
            PlayerScreenEvent.OnLyricsControlClick -> lyricsControl { track -> lyricsDao.getByUri(track.uri.toString())?.let { textOf(it.json) } to null }
            PlayerScreenEvent.OnDeleteLyricsClick -> lyricsControl { track ->
                lyricsDao.deleteByUri(track.uri.toString())
                null to R.string.lyrics_deleted
            }
            // The duration is in milliseconds and is sent in whole seconds, so 215 400 becomes
            // 215. When nothing is found, the sheet keeps showing the cached lyrics.
            PlayerScreenEvent.OnFetchLyricsFromRemoteClick -> lyricsControl { track ->
                val lyrics = lyricsClient.get(track.title, track.artist.orEmpty(), track.album.orEmpty(), track.duration / 1000)
                if (lyrics == null) cachedLyrics(track) to R.string.no_lyrics_found else cache(track, lyrics) to R.string.lyrics_fetched
            }
            // The tag text is cached as plain lyrics, which replaces any cached synced lyrics.
            PlayerScreenEvent.OnCopyLyricsFromTagClick -> lyricsControl { track ->
                val tag = lyricsReader.read(track)
                if (tag == null) cachedLyrics(track) to R.string.no_lyrics_tag else cache(track, Lyrics(plainLyrics = tag)) to null
            }
            // The cached text, synced lyrics if present, is what gets written into the file's tag.
            PlayerScreenEvent.OnWriteLyricsToTagClick -> lyricsControl { track ->
                val lyrics = cachedLyrics(track)
                if (lyrics == null) null to R.string.no_lyrics else {
                    trackRepository.writeLyrics(track, lyrics)
                    lyrics to R.string.lyrics_written
                }
            }
            // The whole cached Lyrics object is sent, not only the text shown on the sheet.
            PlayerScreenEvent.OnPublishLyricsOnRemoteClick -> lyricsControl { track ->
                val lyrics = lyricsDao.getByUri(track.uri.toString())?.let { Json.decodeFromString<Lyrics>(it.json) }
                if (lyrics == null) null to R.string.no_lyrics else {
                    lyricsClient.publish(track.title, track.artist.orEmpty(), track.album.orEmpty(), track.duration / 1000, lyrics)
                    textOf(Json.encodeToString(lyrics)) to R.string.lyrics_published
                }
            }
            PlayerScreenEvent.OnSettingsClick -> _isSettingsShown.value = true
            PlayerScreenEvent.OnCloseSettingsClick -> _isSettingsShown.value = false
        }
    }

    /** Writes the playlists, loved tracks and listening stats to [uri] as JSON, and tells how many of each. */
    fun exportBackup(uri: Uri, callback: (ExportResult) -> Unit) = backupJob(callback) {
        // Stats for a URI that has no library track get an empty path.
        val byUri = tracks.value.associateBy { it.uri.toString() }
        val backup = Backup(
            playlistDao.getAll().first().map { BackupPlaylist(it.name, Json.decodeFromString(it.json)) },
            lovedTrackDao.getAllUris().first(),
            trackStatsDao.getAll().first().map {
                BackupTrackStats(it.uri, byUri[it.uri]?.path.orEmpty(), it.playCount, it.skipCount, it.firstPlayedAt, it.lastPlayedAt, it.totalListeningMs)
            },
        )
        // A null stream throws here, and backupJob turns that into a Failure.
        contentResolver.openOutputStream(uri)!!.bufferedWriter().use { it.write(Json.encodeToString(backup)) }
        // The returned backup supplies the counts reported to the callback.
        backup
    }

    /** Replaces the playlists, loved tracks and listening stats with those of the backup at [uri]; a file that does not read changes nothing. */
    fun importBackup(uri: Uri, callback: (ExportResult) -> Unit) = backupJob(callback) {
        // Reading and decoding happen before anything is deleted, so a file that cannot be read
        // throws before any change.
        val backup = Json.decodeFromString<Backup>(contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() })
        playlistDao.getAll().first().forEach { playlistDao.deleteByName(it.name) }
        backup.playlists.forEach { playlistDao.insert(PlaylistEntity(it.name, Json.encodeToString(it.tracks))) }
        lovedTrackDao.getAllUris().first().forEach { lovedTrackDao.deleteByUri(it) }
        // The backup holds only URIs, so every restored loved track gets the import time.
        backup.lovedTracks.forEach { lovedTrackDao.insert(LovedTrackEntity(it, System.currentTimeMillis())) }
        trackStatsDao.clearAll()
        backup.trackStats.forEach {
            trackStatsDao.upsert(TrackStatsEntity(it.playCount, it.skipCount, it.totalListeningMs, it.firstPlayedAt, it.lastPlayedAt, it.uri))
        }
        backup
    }

    /**
     * Any exception thrown by the job becomes ExportResult.Failure. The callback then runs on
     * viewModelScope's main dispatcher, after the IO work is done.
     */
    private fun backupJob(callback: (ExportResult) -> Unit, job: suspend () -> Backup) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    job().let { ExportResult.Ok(it.playlists.size, it.lovedTracks.size, it.trackStats.size) }
                } catch (e: Exception) {
                    ExportResult.Failure(e)
                }
            }
            callback(result)
        }
    }

    /** Saves a playlist file's tracks as the playlist [name]: each line that is not a comment is matched to a track by its path. */
    fun importPlaylist(name: String, content: ByteArray) {
        // Paths must match a track's path exactly after trimming. Lines starting with "#" are
        // skipped, and so are paths with no match. The content is decoded as UTF-8.
        val byPath = tracks.value.associateBy { it.path }
        val matched = content.decodeToString().lines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .mapNotNull { byPath[it] }
        // An existing playlist of that name gets the matched tracks appended.
        addToPlaylist(matched, name)
    }

    /** Opens the track info sheet on the track, with its file's tags; the edit starts from them. */
    fun showTrackInfo(track: Track) {
        // The sheet appears only once the tags are read, and all three sub-states start from those
        // tags.
        viewModelScope.launch {
            val metadata = withContext(Dispatchers.IO) { trackRepository.getMetadata(track) }
            _trackInfo.value = TrackInfoSheetState(
                isShown = true, track = track, metadata = metadata, isWritable = trackRepository.canWriteTags(track),
                infoSearchSheetState = InfoSearchSheetState(query = metadata), changesSheetState = ChangesSheetState(metadata = metadata),
            )
        }
    }

    private fun updateChanges(change: (ChangesSheetState) -> ChangesSheetState) {
        // Reads the latest sheet state so that changes to the other sub-states are kept.
        _trackInfo.value = _trackInfo.value.let { it.copy(changesSheetState = change(it.changesSheetState)) }
    }

    /** Searches the metadata service; with match duration on, only recordings of about the track's length. */
    fun searchMetadata(query: Metadata) {
        // When matching is off, the client gets a null duration.
        val durationMs = _trackInfo.value.track?.duration?.takeIf { settings.matchDurationWhenSearchMetadata }
        viewModelScope.launch {
            val state = try {
                val results = metadataClient.search(query, durationMs)
                // A message appears only when there are no results; any exception clears the
                // results and shows the failure message.
                _trackInfo.value.infoSearchSheetState.copy(searchResults = results, message = R.string.no_result.takeIf { results.isEmpty() })
            } catch (e: Exception) {
                _trackInfo.value.infoSearchSheetState.copy(searchResults = emptyList(), message = R.string.search_failed)
            }
            _trackInfo.value = _trackInfo.value.copy(infoSearchSheetState = state)
        }
    }

    /** The changes a search result brings: its tags over the file's, then its release group's cover once loaded. */
    fun selectSearchResult(result: MetadataSearchResult) {
        // Title, artist, album and year come from the result, and every other field keeps the
        // file's tags.
        val metadata = _trackInfo.value.metadata.copy(title = result.title, artist = result.artist, album = result.album, year = result.year)
        // The whole changes state is replaced, so a gallery cover and its flag are dropped.
        updateChanges { ChangesSheetState(isLoadingArt = true, metadata = metadata) }
        viewModelScope.launch {
            // A failed or null cover load keeps the cover that is already in the changes.
            val art = runCatching { metadataClient.coverArt(result.releaseGroupId) }.getOrNull()
            updateChanges { it.copy(isLoadingArt = false, metadata = it.metadata.copy(coverArt = art ?: it.metadata.coverArt)) }
        }
    }

    /** A cover picked from the gallery for the manual edit. */
    fun pickedCoverArt(coverArt: ByteArray) = updateChanges {
        // The flag lets OnRestoreCoverArtClick know that the current cover came from the gallery.
        it.copy(isArtFromGallery = true, metadata = it.metadata.copy(coverArt = coverArt))
    }

    /** Writes the tags into the track's file, then reads the library again so that it shows them. */
    suspend fun writeMetadata(track: Track, metadata: Metadata) {
        // The library is read again on IO after the write, so the derived flows show the new tags.
        withContext(Dispatchers.IO) {
            trackRepository.writeMetadata(track, metadata)
            _tracks.value = trackRepository.getTracks()
        }
        // The sheet reopens only if it is still on this track. The track is found again by URI,
        // because the rescanned entry can differ from the one passed in.
        if (_trackInfo.value.track == track) showTrackInfo(_tracks.value.firstOrNull { it.uri == track.uri } ?: track)
    }

    /** Shows the track's lyrics: the cached ones, else its file's lyrics tag, else none (an empty text). */
    private fun showLyrics(track: Track?) {
        // Empty text shows while loading, and stays when there is no track.
        _shownLyrics.value = ""
        if (track != null) viewModelScope.launch {
            _shownLyrics.value = withContext(Dispatchers.IO) { cachedLyrics(track) ?: lyricsReader.read(track) }.orEmpty()
        }
    }

    /**
     * Returns the cached lyrics' shown text, or null when the track has no row.
     */
    private suspend fun cachedLyrics(track: Track) = lyricsDao.getByUri(track.uri.toString())?.let { textOf(it.json) }

    /**
     * Synced lyrics win unless they are null or blank; otherwise the plain lyrics are used, which
     * may be null.
     */
    private fun textOf(json: String) = Json.decodeFromString<Lyrics>(json).let { it.syncedLyrics?.takeIf(String::isNotBlank) ?: it.plainLyrics }

    /**
     * Returns the text the cached lyrics will show, through the same path cachedLyrics uses.
     */
    private suspend fun cache(track: Track, lyrics: Lyrics): String? {
        lyricsDao.insert(LyricsEntity(track.uri.toString(), Json.encodeToString(lyrics)))
        return textOf(Json.encodeToString(lyrics))
    }

    /** Runs a lyrics control action on the info sheet's track; its lyrics and message show on the sheet, a failed call says so. */
    private fun lyricsControl(action: suspend (Track) -> Pair<String?, Int?>) {
        // Without a track on the sheet, nothing runs.
        val track = _trackInfo.value.track ?: return
        viewModelScope.launch {
            val (lyrics, message) = withContext(Dispatchers.IO) {
                try {
                    action(track)
                } catch (e: Exception) {
                    // A failed action leaves the cached lyrics shown together with the failure
                    // message.
                    cachedLyrics(track) to R.string.lyrics_service_failed
                }
            }
            _trackInfo.value = _trackInfo.value.copy(lyricsControlSheetState = LyricsControlSheetState(lyrics, message))
            // Refreshes the open lyrics view only when it shows this same track.
            if (_shownLyrics.value != null && _playbackState.value.currentTrack == track) showLyrics(track)
        }
    }

    /** A lyrics file's text, picked for the info sheet's track, is cached as its lyrics. */
    fun pickedLyricsFile(text: String) = lyricsControl { track -> cache(track, Lyrics(plainLyrics = text)) to null }

    /** Every folder that holds audio, for the music scan settings. */
    suspend fun foldersWithAudio(): List<String> = withContext(Dispatchers.IO) { trackRepository.getFoldersWithAudio() }
}

/** The player's repeat mode and shuffle flag of each playback mode, in the order they follow one another. */
internal val playbackModes = listOf(
    Player.REPEAT_MODE_OFF to false, Player.REPEAT_MODE_ALL to false, Player.REPEAT_MODE_ONE to false, Player.REPEAT_MODE_ALL to true,
)

/**
 * Title sorts ignoring case. Missing artists and albums go last in ascending order, and reversed()
 * puts them first in descending order.
 */
private fun TrackSort.comparator(order: SortOrder): Comparator<Track> {
    val ascending: Comparator<Track> = when (this) {
        TrackSort.TITLE -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.title }
        TrackSort.ARTIST -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.artist }
        TrackSort.ALBUM -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.album }
        // Durations compare numerically, shortest first.
        TrackSort.DURATION -> compareBy { it.duration }
    }
    return if (order == SortOrder.ASCENDING) ascending else ascending.reversed()
}

private fun PlaylistSort.comparator(order: SortOrder): Comparator<Playlist> {
    val ascending: Comparator<Playlist> = when (this) {
        // The unnamed group, whose tracks lack the tag, sorts last by name in ascending order.
        PlaylistSort.NAME -> compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.name }
        // Ties keep their incoming order, because sortedWith is stable.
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
