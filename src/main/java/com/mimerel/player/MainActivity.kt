/*
 * Hosts the whole UI and owns every system picker and permission launcher, which it hands to
 * MainActivityContent along with the channels and shared refs below. A picker's result comes back
 * to a callback here, is read through the content resolver when needed, and reaches the screens
 * through a channel. A tag edit waits in trackToMetadataPair until the write-permission result
 * arrives, and then runPendingMetadataEdit runs it or drops it. The launchers are fields so they
 * are registered before the activity starts, as the activity result API requires.
 */
package com.mimerel.player

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.data.Settings
import com.mimerel.player.core.presentation.Routes
import com.mimerel.player.setup.presentation.SetupViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.jvm.internal.Ref

/**
 * Koin supplies the settings and the setup view model lazily, on first use.
 */
class MainActivity : ComponentActivity() {
    private val settings: Settings by inject()
    private val setupViewModel: SetupViewModel by viewModel()

    /**
     * Default channels are rendezvous: a send from a picker callback's coroutine waits until a
     * screen receives it, as PlayerScreen does for the cover art and lyrics channels.
     */
    private val pickedFolderChannel = Channel<String>()
    private val pickedCoverArtChannel = Channel<ByteArray>()
    private val pickedLyricsFileContentChannel = Channel<String>()
    private val pickedPlaylistChannel = Channel<Pair<String, ByteArray>>()
    /**
     * Refs are shared mutable boxes: the composables and this activity read and write the same
     * element.
     */
    private val shouldScanPickedFolder = Ref.BooleanRef()
    /**
     * Holds at most one pending edit; PlayerScreen sets it before asking for the write permission,
     * and runPendingMetadataEdit clears it.
     */
    private val trackToMetadataPair = Ref.ObjectRef<Pair<Track, SaveMetadataEditBySAF>?>()
    private val isWritePermissionGranted = Ref.BooleanRef()

    private val requestAudioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { setupViewModel.onAudioPermissionResult(it) }

    /**
     * A cancelled picker gives a null uri, and then nothing is launched.
     */
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let { lifecycleScope.launch { pickFolderCoroutine(it, pickedFolderChannel) } }
    }

    private val pickCoverArt = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { lifecycleScope.launch { pickCoverArtCoroutine(it, this@MainActivity, pickedCoverArtChannel) } }
    }

    /**
     * The bytes are read in the callback, before the coroutine; a null uri or an unopenable stream
     * ends the callback, and the text is decoded as UTF-8.
     */
    private val pickLyricsFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val content = uri?.let { readBytes(it) } ?: return@registerForActivityResult
        lifecycleScope.launch { pickLyricsFileCoroutine(content.decodeToString(), pickedLyricsFileContentChannel) }
    }

    private val playlistPicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val content = Ref.ObjectRef<ByteArray>()
        // The elvis return leaves the callback before anything is launched when there is nothing
        // to read.
        content.element = uri?.let { readBytes(it) } ?: return@registerForActivityResult
        // The playlist is named after its file without the extension: a display name of "Road
        // trip.m3u" gives "Road trip".
        lifecycleScope.launch { playlistPickerCoroutine(displayName(uri).substringBeforeLast('.'), content, pickedPlaylistChannel) }
    }

    private val requestWritePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) isWritePermissionGranted.element = true
            runPendingMetadataEdit(result)
        }

    private val requestOneTimeWritePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { runPendingMetadataEdit(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup ends by setting isSetupFinished, so later launches start at the player.
        val startDestination = if (settings.isSetupFinished) Routes.Player else Routes.Setup
        setContent(
            content = MainActivityContent(
                startDestination, setupViewModel, this, requestAudioPermissionLauncher,
                pickedFolderChannel, shouldScanPickedFolder, pickFolder, pickedCoverArtChannel,
                pickedLyricsFileContentChannel, pickedPlaylistChannel, pickCoverArt, pickLyricsFile,
                playlistPicker, trackToMetadataPair, isWritePermissionGranted,
                requestWritePermissionLauncher, requestOneTimeWritePermissionLauncher
            )
        )
    }

    /** Writes the tag edit that waited for the permission, once the system granted it. */
    private fun runPendingMetadataEdit(result: ActivityResult) {
        // With no pending edit the result is ignored.
        val (track, save) = trackToMetadataPair.element ?: return
        // Cleared before the save so a later result cannot run the same edit again; a refused
        // request drops the edit.
        trackToMetadataPair.element = null
        if (result.resultCode == RESULT_OK) lifecycleScope.launch { save.save(track) }
    }

    /**
     * Null when the resolver gives no stream; the stream is closed after reading.
     */
    private fun readBytes(uri: Uri) = contentResolver.openInputStream(uri)?.use { it.readBytes() }

    /**
     * Falls back to the uri's last path segment after its last slash when there is no cursor, no
     * row or a null name; a null segment gives an empty name.
     */
    private fun displayName(uri: Uri): String =
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment.orEmpty().substringAfterLast('/')
}
