package com.mimerel.player.app.presentation

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mimerel.player.app.data.backup.ExportResult
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.data.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val trackRepository: TrackRepository,
    val settings: Settings,
) : ViewModel() {
    private val _tracks = MutableStateFlow<List<Track>>(emptyList())
    val tracks = _tracks.asStateFlow()

    init {
        scanFolders()
    }

    private fun scanFolders() {
        viewModelScope.launch(Dispatchers.IO) { _tracks.value = trackRepository.getTracks() }
    }

    fun onEvent(event: PlayerScreenEvent) {
        when (event) {
            PlayerScreenEvent.OnScanFoldersClick -> scanFolders()
            is PlayerScreenEvent.OnTrackSortChange, is PlayerScreenEvent.OnPlaylistSortChange,
            is PlayerScreenEvent.OnGoToArtistClick, is PlayerScreenEvent.OnGoToAlbumClick,
            is PlayerScreenEvent.OnPlaylistSelection -> TODO("job 3")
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
