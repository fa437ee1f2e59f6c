/*
 * Builds the root navigation graph. The setup route saves the chosen folders and marks setup
 * finished before it moves on to the player. The player route gets its view model from Koin. The
 * activity's launchers, channels and refs are passed straight through to the two screens.
 */
package com.mimerel.player

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerScreen
import com.mimerel.player.core.data.Settings
import com.mimerel.player.core.presentation.Routes
import com.mimerel.player.setup.presentation.SetupScreen
import com.mimerel.player.setup.presentation.SetupViewModel
import kotlinx.coroutines.channels.Channel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import kotlin.jvm.internal.Ref

/** The root graph: the setup screen, then the player screen. */
fun NavHostContentLambda(
    setupViewModel: SetupViewModel,
    activity: MainActivity,
    requestAudioPermissionLauncher: ActivityResultLauncher<String>,
    navController: NavHostController,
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
): NavGraphBuilder.() -> Unit = {
    composable<Routes.Setup> {
        // The same Settings single that the activity reads to choose the start destination.
        val settings = koinInject<Settings>()
        SetupScreen(setupViewModel, requestAudioPermissionLauncher, pickedFolderChannel, pickFolder) { folders ->
            settings.folders = folders
            // Set after the folders, so a later launch that skips setup already has them.
            settings.isSetupFinished = true
            // Removing Setup from the back stack, itself included, makes back leave the app from
            // the player instead of returning to setup.
            navController.navigate(Routes.Player) { popUpTo(Routes.Setup) { inclusive = true } }
        }
    }
    composable<Routes.Player> {
        // koinViewModel resolves appModule's PlayerViewModel definition for this destination's
        // back stack entry.
        PlayerScreen(
            koinViewModel(), pickFolder, pickedFolderChannel, shouldScanPickedFolder, playlistPicker, pickedPlaylistChannel,
            pickCoverArt, pickedCoverArtChannel, trackToMetadataPair, requestWritePermissionLauncher,
            pickLyricsFile, pickedLyricsFileContentChannel,
        )
    }
}
