/*
 * Bundles every input of the track-info sheet into one object whose invoke call renders
 * TrackInfoSheet, passing each value on unchanged under the same name. Construction fixes the
 * arguments, and calling the instance later, inside composition, produces the UI. Nothing is
 * stored, wrapped or transformed between those two steps, so the class adds no behaviour of its
 * own beyond deferring the call.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult

/**
 * All values are captured once at construction, including the matchDurationWhenSearchMetadata flag
 * and every callback, so a changed flag or callback reaches TrackInfoSheet only through a newly
 * built instance. The state object is passed along by reference, not copied.
 */
internal class TrackInfoSheetRestartContent(
    private val state: TrackInfoSheetState,
    private val onCloseClick: () -> Unit,
    private val onSearchInfo: (Metadata) -> Unit,
    private val onSearchResultClick: (MetadataSearchResult) -> Unit,
    private val onOverwriteMetadataClick: (Metadata) -> Unit,
    private val onPickCoverArtClick: () -> Unit,
    private val onRestoreCoverArtClick: () -> Unit,
    private val onConfirmMetadataEditClick: (Metadata) -> Unit,
    private val onLyricsControlClick: () -> Unit,
    private val onRisksOfMetadataEditingAccept: () -> Unit,
    private val onMatchDurationWhenSearchMetadataClick: () -> Unit,
    private val onDeleteLyricsClick: () -> Unit,
    private val onFetchLyricsFromRemoteClick: () -> Unit,
    private val onPickLyricsClick: () -> Unit,
    private val onCopyLyricsFromTagClick: () -> Unit,
    private val onWriteLyricsToTagClick: () -> Unit,
    private val matchDurationWhenSearchMetadata: Boolean,
    private val onPublishLyricsOnRemoteClick: () -> Unit,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        TrackInfoSheet(
            state = state,
            onCloseClick = onCloseClick,
            onSearchInfo = onSearchInfo,
            onSearchResultClick = onSearchResultClick,
            onOverwriteMetadataClick = onOverwriteMetadataClick,
            onPickCoverArtClick = onPickCoverArtClick,
            onRestoreCoverArtClick = onRestoreCoverArtClick,
            onConfirmMetadataEditClick = onConfirmMetadataEditClick,
            onLyricsControlClick = onLyricsControlClick,
            onRisksOfMetadataEditingAccept = onRisksOfMetadataEditingAccept,
            onMatchDurationWhenSearchMetadataClick = onMatchDurationWhenSearchMetadataClick,
            onDeleteLyricsClick = onDeleteLyricsClick,
            onFetchLyricsFromRemoteClick = onFetchLyricsFromRemoteClick,
            onPickLyricsClick = onPickLyricsClick,
            onCopyLyricsFromTagClick = onCopyLyricsFromTagClick,
            onWriteLyricsToTagClick = onWriteLyricsToTagClick,
            matchDurationWhenSearchMetadata = matchDurationWhenSearchMetadata,
            onPublishLyricsOnRemoteClick = onPublishLyricsOnRemoteClick,
            modifier = modifier,
        )
    }
}
