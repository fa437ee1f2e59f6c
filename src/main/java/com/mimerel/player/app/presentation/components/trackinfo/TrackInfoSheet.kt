package com.mimerel.player.app.presentation.components.trackinfo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult

/** The track info sheet: shown while the state says so, its pages hosted by the visibility content. */
@Composable
fun TrackInfoSheet(
    state: TrackInfoSheetState,
    onCloseClick: () -> Unit,
    onSearchInfo: (Metadata) -> Unit,
    onSearchResultClick: (MetadataSearchResult) -> Unit,
    onOverwriteMetadataClick: (Metadata) -> Unit,
    onPickCoverArtClick: () -> Unit,
    onRestoreCoverArtClick: () -> Unit,
    onConfirmMetadataEditClick: (Metadata) -> Unit,
    onLyricsControlClick: () -> Unit,
    onRisksOfMetadataEditingAccept: () -> Unit,
    onMatchDurationWhenSearchMetadataClick: () -> Unit,
    onDeleteLyricsClick: () -> Unit,
    onFetchLyricsFromRemoteClick: () -> Unit,
    onPickLyricsClick: () -> Unit,
    onCopyLyricsFromTagClick: () -> Unit,
    onWriteLyricsToTagClick: () -> Unit,
    matchDurationWhenSearchMetadata: Boolean,
    onPublishLyricsOnRemoteClick: () -> Unit,
    modifier: Modifier,
) {
    val content = TrackInfoSheetVisibilityContent(
        modifier, onCloseClick, state, onLyricsControlClick, onRisksOfMetadataEditingAccept,
        onSearchInfo, onSearchResultClick, matchDurationWhenSearchMetadata,
        onMatchDurationWhenSearchMetadataClick, onOverwriteMetadataClick, onPickCoverArtClick,
        onRestoreCoverArtClick, onConfirmMetadataEditClick, onDeleteLyricsClick,
        onFetchLyricsFromRemoteClick, onPickLyricsClick, onCopyLyricsFromTagClick,
        onWriteLyricsToTagClick, onPublishLyricsOnRemoteClick
    )
    AnimatedVisibility(visible = state.isShown) { content(this) }
}

@Composable
fun Info(
    onCloseClick: () -> Unit,
    state: TrackInfoSheetState,
    navController: NavHostController,
    onLyricsControlClick: () -> Unit,
    onRisksOfMetadataEditingAccept: () -> Unit,
): Unit = TODO("job 7")

@Composable
fun InfoSearchSheet(
    state: InfoSearchSheetState,
    onBack: () -> Unit,
    onSearchInfo: (Metadata) -> Unit,
    onSearchResultClick: (MetadataSearchResult) -> Unit,
    matchDurationWhenSearchMetadata: Boolean,
    onMatchDurationWhenSearchMetadataClick: () -> Unit,
    modifier: Modifier,
): Unit = TODO("job 7")

@Composable
fun Changes(
    state: TrackInfoSheetState,
    navController: NavHostController,
    onMetadataOverwriteAccept: (Metadata) -> Unit,
): Unit = TODO("job 7")

@Composable
fun ManualEditing(
    state: TrackInfoSheetState,
    onPickCoverArtClick: () -> Unit,
    onRestoreCoverArtClick: () -> Unit,
    onConfirmMetadataEditClick: (Metadata) -> Unit,
    navController: NavHostController,
): Unit = TODO("job 7")

@Composable
fun LyricsControlSheet(
    state: LyricsControlSheetState,
    onDeleteLyricsClick: () -> Unit,
    onFetchLyricsFromRemoteClick: () -> Unit,
    onPickLyricsClick: () -> Unit,
    onCopyLyricsFromTagClick: () -> Unit,
    onWriteLyricsToTagClick: () -> Unit,
    onPublishLyricsOnRemoteClick: () -> Unit,
    onBack: () -> Unit,
): Unit = TODO("job 8")
