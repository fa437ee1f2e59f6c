package com.mimerel.player.app.presentation.components.trackinfo

import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult
import com.mimerel.player.app.domain.track.Track

/** The track info sheet: the track, its file's tags, whether they can be written, and its pages' states. */
data class TrackInfoSheetState(
    val isShown: Boolean = false,
    val track: Track? = null,
    val metadata: Metadata = Metadata(),
    val isWritable: Boolean = false,
    val infoSearchSheetState: InfoSearchSheetState = InfoSearchSheetState(),
    val changesSheetState: ChangesSheetState = ChangesSheetState(),
    val lyricsControlSheetState: LyricsControlSheetState = LyricsControlSheetState(),
)

/** The search's first fields (the file's tags), the results of the last search, or the string that says there are none or that it failed. */
data class InfoSearchSheetState(
    val query: Metadata = Metadata(),
    val searchResults: List<MetadataSearchResult> = emptyList(),
    val message: Int? = null,
)

/** The cached lyrics of the track, and what the last action says. */
data class LyricsControlSheetState(
    val lyrics: String? = null,
    val message: Int? = null,
)
