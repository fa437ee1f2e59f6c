package com.mimerel.player.app.presentation.components.trackinfo

import com.mimerel.player.app.domain.metadata.MetadataSearchResult
import com.mimerel.player.app.domain.track.Track

data class TrackInfoSheetState(
    val isShown: Boolean = false,
    val track: Track? = null,
    val isRisksOfMetadataEditingAccepted: Boolean = false,
    val infoSearchSheetState: InfoSearchSheetState = InfoSearchSheetState(),
    val changesSheetState: ChangesSheetState = ChangesSheetState(),
    val lyricsControlSheetState: LyricsControlSheetState = LyricsControlSheetState(),
)

data class InfoSearchSheetState(
    val isLoading: Boolean = false,
    val searchResults: List<MetadataSearchResult> = emptyList(),
)

data class LyricsControlSheetState(
    val track: Track? = null,
    val lyrics: String? = null,
    val isLoading: Boolean = false,
)
