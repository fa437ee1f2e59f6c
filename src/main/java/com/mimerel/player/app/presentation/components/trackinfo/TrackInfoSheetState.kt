package com.mimerel.player.app.presentation.components.trackinfo

import com.mimerel.player.app.domain.metadata.MetadataSearchResult

data class TrackInfoSheetState(
    val isShown: Boolean = false,
    val infoSearchSheetState: InfoSearchSheetState = InfoSearchSheetState(),
    val lyricsControlSheetState: LyricsControlSheetState = LyricsControlSheetState(),
)

data class InfoSearchSheetState(
    val searchResults: List<MetadataSearchResult> = emptyList(),
)

data class LyricsControlSheetState(
    val lyrics: String? = null,
)
