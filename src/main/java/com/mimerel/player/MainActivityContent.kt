/*
 * Wraps the whole activity UI in a composable lambda that applies MusicPlayerTheme and lays a
 * snackbar-aware scaffold around the navigation content. The activity-owned pieces are passed
 * unchanged to MainActivityScaffoldContent: the result launchers, the channels that carry picked
 * files, and the mutable Ref boxes for shared flags and the pending metadata edit. The Ref boxes
 * are passed by reference, so a write to one by any holder is seen by every other holder.
 */
package com.mimerel.player

import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.presentation.Routes
import com.mimerel.player.core.presentation.ScaffoldWithSnackbarEvents
import com.mimerel.player.setup.presentation.SetupViewModel
import com.mimerel.player.ui.theme.MusicPlayerTheme

import kotlinx.coroutines.channels.Channel

import kotlin.jvm.internal.Ref

/**
 * This function is not composable. It only captures its arguments and returns a composable lambda,
 * so nothing below runs until that lambda is composed.
 */
fun MainActivityContent(
    startDestination: Routes,
    setupViewModel: SetupViewModel,
    activity: MainActivity,
    requestAudioPermissionLauncher: ActivityResultLauncher<String>,
    pickedFolderChannel: Channel<String>,
    shouldScanPickedFolder: Ref.BooleanRef,
    pickFolder: ActivityResultLauncher<Uri?>,
    pickedCoverArtChannel: Channel<ByteArray>,
    pickedLyricsFileContentChannel: Channel<String>,
    pickedPlaylistChannel: Channel<Pair<String, ByteArray>>,
    pickCoverArt: ActivityResultLauncher<Array<String>>,
    pickLyricsFile: ActivityResultLauncher<Array<String>>,
    playlistPicker: ActivityResultLauncher<Array<String>>,
    trackToMetadataPair: Ref.ObjectRef<Pair<Track, SaveMetadataEditBySAF>?>,
    isWritePermissionGranted: Ref.BooleanRef,
    requestWritePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>,
    requestOneTimeWritePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>,
) : @Composable () -> Unit {
    return {
        MusicPlayerTheme {
            // This is rebuilt on each recomposition of the theme content, but it only captures
            // arguments. Remembered state such as the navigation controller lives inside the
            // returned lambda and survives recomposition.
            val scaffoldContent =
                MainActivityScaffoldContent(
                    startDestination,
                    setupViewModel,
                    activity,
                    requestAudioPermissionLauncher,
                    pickedFolderChannel,
                    shouldScanPickedFolder,
                    pickFolder,
                    pickedCoverArtChannel,
                    pickedLyricsFileContentChannel,
                    pickedPlaylistChannel,
                    pickCoverArt,
                    pickLyricsFile,
                    playlistPicker,
                    trackToMetadataPair,
                    isWritePermissionGranted,
                    requestWritePermissionLauncher,
                    requestOneTimeWritePermissionLauncher
                )
            ScaffoldWithSnackbarEvents(
                modifier = Modifier.fillMaxSize(),
                content = scaffoldContent
            )
        }
    }
}
