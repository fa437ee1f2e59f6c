/*
 * Declares the closed set of commands that the player screen sends to PlayerViewModel.onEvent,
 * which handles every case in one exhaustive when. The objects carry no data. The data classes
 * carry the track, playlist, sort choice, queue positions or name that their handler needs.
 */
package com.mimerel.player.app.presentation

import com.mimerel.player.app.domain.sort.PlaylistSort
import com.mimerel.player.app.domain.sort.SortOrder
import com.mimerel.player.app.domain.sort.TrackSort
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

/** What the player screen's handlers ask the view model to do. */
sealed interface PlayerScreenEvent {
    data object OnCloseTrackInfoSheetClick : PlayerScreenEvent
    data object OnDeleteLyricsClick : PlayerScreenEvent
    data object OnFetchLyricsFromRemoteClick : PlayerScreenEvent
    data object OnCopyLyricsFromTagClick : PlayerScreenEvent
    data object OnWriteLyricsToTagClick : PlayerScreenEvent
    data object OnPublishLyricsOnRemoteClick : PlayerScreenEvent
    data object OnMatchDurationWhenSearchMetadataClick : PlayerScreenEvent
    data object OnScanFoldersClick : PlayerScreenEvent
    data object OnCloseSettingsClick : PlayerScreenEvent
    data object OnRestoreCoverArtClick : PlayerScreenEvent
    /**
     * onEvent only ever sets the settings flag to true for this event.
     */
    data object OnAcceptingRisksOfMetadataEditing : PlayerScreenEvent
    data object OnLyricsControlClick : PlayerScreenEvent
    data object OnSettingsClick : PlayerScreenEvent
    data object OnPlayClick : PlayerScreenEvent
    data object OnPauseClick : PlayerScreenEvent
    data object OnSeekToNextClick : PlayerScreenEvent
    data object OnSeekToPreviousClick : PlayerScreenEvent
    /**
     * Stops the player, clears its media items and empties the queue.
     */
    data object OnResetPlayback : PlayerScreenEvent
    data object OnPlaybackModeClick : PlayerScreenEvent
    data object OnLyricsClick : PlayerScreenEvent
    /**
     * Playback starts at the track's index in the playlist. A track that is not in the list starts
     * playback at index 0.
     */
    data class OnTrackClick(val track: Track, val playlist: Playlist) : PlayerScreenEvent
    /**
     * A null sort or order keeps the current half of the pair. For example, (null, DESCENDING)
     * applied to TITLE ascending gives TITLE descending.
     */
    data class OnTrackSortChange(val trackSort: TrackSort?, val sortOrder: SortOrder?) : PlayerScreenEvent
    data class OnPlaylistSortChange(val playlistSort: PlaylistSort?, val sortOrder: SortOrder?) : PlayerScreenEvent
    /**
     * Both indices are positions in the queue and in the player's media items. The item is removed
     * at fromIndex and then inserted at toIndex of the shortened list.
     */
    data class OnReorderingQueue(val fromIndex: Int, val toIndex: Int) : PlayerScreenEvent
    data class OnGoToArtistClick(val track: Track) : PlayerScreenEvent
    data class OnGoToAlbumClick(val track: Track) : PlayerScreenEvent
    data class OnPlaylistSelection(val playlist: Playlist) : PlayerScreenEvent
    data class OnRenamePlaylistClick(val name: String, val playlist: Playlist) : PlayerScreenEvent
    /**
     * Every occurrence of each given track is removed from the playlist.
     */
    data class OnRemoveFromPlaylist(val tracks: List<Track>, val playlist: Playlist) : PlayerScreenEvent
}
