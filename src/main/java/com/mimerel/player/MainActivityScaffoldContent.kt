/*
 * Builds the scaffold body: a composable lambda that receives the scaffold's padding, creates a
 * navigation controller and hosts a NavHost starting at the given route. The graph comes from
 * NavHostContentLambda. That lambda is given the controller together with every launcher, channel
 * and Ref box forwarded from MainActivityContent.
 */
package com.mimerel.player

import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.presentation.Routes
import com.mimerel.player.setup.presentation.SetupViewModel

import kotlinx.coroutines.channels.Channel

import kotlin.jvm.internal.Ref

fun MainActivityScaffoldContent(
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
    requestOneTimeWritePermissionLauncher: ActivityResultLauncher<IntentSenderRequest>
): @Composable (PaddingValues) -> Unit {
    return {
        // rememberNavController keeps one controller across recompositions. It has to be created
        // inside this composable lambda because remember only works during composition. The same
        // instance must reach both the graph builder and NavHost.
        val navController = rememberNavController()
        val content = NavHostContentLambda(
            setupViewModel,
            activity,
            requestAudioPermissionLauncher,
            navController,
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

        // NavHost runs the builder to declare its destinations and shows startDestination first.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            builder = content
        )
    }
}
