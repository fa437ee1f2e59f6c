/*
 * Maps an integer slot id to a no-argument click handler that, when invoked, sends one fixed
 * PlayerScreenEvent to the view model's onEvent. The view model is captured when the handler is
 * looked up, so the handler keeps dispatching to that instance. The Any return type lets one slot
 * hand back a value instead of only dispatching.
 */
package com.mimerel.player.app.presentation

import androidx.compose.runtime.mutableStateOf

internal object PlayerScreenEventClick : (PlayerViewModel, Int) -> (() -> Any) {
    override fun invoke(viewModel: PlayerViewModel, classId: Int): () -> Any {
        // Any id not listed here, including negative ones, falls through to the lyrics click.
        return when (classId) {
            0 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnCloseTrackInfoSheetClick)
            1 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnDeleteLyricsClick)
            2 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnFetchLyricsFromRemoteClick)
            3 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnCopyLyricsFromTagClick)
            4 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnWriteLyricsToTagClick)
            5 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnPublishLyricsOnRemoteClick)
            6 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnMatchDurationWhenSearchMetadataClick)
            7 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnScanFoldersClick)
            8 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnCloseSettingsClick)
            9 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnRestoreCoverArtClick)
            10 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnAcceptingRisksOfMetadataEditing)
            11 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnLyricsControlClick)
            12 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnSettingsClick)
            // Id 13 sends no event: each call wraps the current settings.defaultTab in a new
            // MutableState. Writing to that state changes only the returned object, not the
            // settings, and two calls give two separate state objects.
            13 -> fun() = mutableStateOf(viewModel.settings.defaultTab)
            14 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnPlayClick)
            15 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnPauseClick)
            16 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnSeekToNextClick)
            17 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnSeekToPreviousClick)
            18 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnResetPlayback)
            19 -> fun() = viewModel.onEvent(PlayerScreenEvent.OnPlaybackModeClick)
            else -> fun() = viewModel.onEvent(PlayerScreenEvent.OnLyricsClick)
        }
    }

}
