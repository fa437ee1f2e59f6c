/*
 * Walks a first-launch flow through four pages, selected by an integer page index that survives
 * recreation. The welcome and about pages only advance the index. The permission page launches the
 * platform request, and the screen moves on when the view model's granted flag turns true. The
 * folders page merges the view model's audio folders with folders arriving through
 * pickedFolderChannel, lets the user tick them, and hands the ticked set to onFinish.
 */
package com.mimerel.player.setup.presentation

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mimerel.lotus.community.R
import com.mimerel.player.setup.presentation.components.WelcomePageButtonText
import kotlinx.coroutines.channels.Channel

/**
 * Page indexes held in page. Any value other than the first three shows the folders page.
 */
private const val WELCOME = 0
private const val ABOUT = 1
private const val PERMISSION = 2
private const val FOLDERS = 3

/**
 * The first-launch pages: welcome, about, the audio permission, then the folders to play from.
 * [onFinish] gets the chosen folders.
 */
@Composable
fun SetupScreen(
    setupViewModel: SetupViewModel,
    requestAudioPermissionLauncher: ActivityResultLauncher<String>,
    pickedFolderChannel: Channel<String>,
    pickFolder: ActivityResultLauncher<Uri?>,
    onFinish: (Set<String>) -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the current page across configuration changes and process recreation.
    var page by rememberSaveable { mutableIntStateOf(WELCOME) }
    val isPermissionGranted by setupViewModel.isAudioPermissionGranted.collectAsStateWithLifecycle()
    // The effect reruns only when the granted flag changes. The page check keeps a grant that
    // arrives on any other page from jumping ahead.
    LaunchedEffect(isPermissionGranted) {
        if (isPermissionGranted && page == PERMISSION) page = FOLDERS
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        when (page) {
            WELCOME -> SetupPage(R.string.welcome_title, R.string.welcome_text, WelcomePageButtonText(context, 0)) { page = ABOUT }
            ABOUT -> SetupPage(R.string.about_title, R.string.about_text, WelcomePageButtonText(context, 2)) { page = PERMISSION }
            PERMISSION -> SetupPage(R.string.permission_title, R.string.permission_text, WelcomePageButtonText(context, 1)) {
                // From API 33 audio access is READ_MEDIA_AUDIO; older releases use
                // READ_EXTERNAL_STORAGE.
                requestAudioPermissionLauncher.launch(
                    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
                    else Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            else -> FoldersPage(setupViewModel, pickedFolderChannel, pickFolder, WelcomePageButtonText(context, 2), onFinish)
        }
    }
}

@Composable
private fun SetupPage(title: Int, text: Int, buttonText: WelcomePageButtonText, onClick: () -> Unit) {
    Text(stringResource(title), style = MaterialTheme.typography.headlineMedium)
    Text(stringResource(text), style = MaterialTheme.typography.bodyLarge)
    Button(onClick = onClick) { buttonText(this) }
}

@Composable
private fun FoldersPage(
    setupViewModel: SetupViewModel,
    pickedFolderChannel: Channel<String>,
    pickFolder: ActivityResultLauncher<Uri?>,
    buttonText: WelcomePageButtonText,
    onFinish: (Set<String>) -> Unit,
) {
    val foldersWithAudio by setupViewModel.foldersWithAudio.collectAsStateWithLifecycle()
    // pickedFolders keeps the folders added by hand, even if they are unticked later, so they stay
    // in the list. chosen is the ticked set passed to onFinish.
    var pickedFolders by rememberSaveable { mutableStateOf(listOf<String>()) }
    var chosen by rememberSaveable { mutableStateOf(setOf<String>()) }
    // The for loop suspends on the channel and keeps receiving while this page is composed. Each
    // picked folder is listed and also ticked at once.
    LaunchedEffect(pickedFolderChannel) {
        for (folder in pickedFolderChannel) {
            pickedFolders = pickedFolders + folder
            chosen = chosen + folder
        }
    }
    Text(stringResource(R.string.folders_title), style = MaterialTheme.typography.headlineMedium)
    LazyColumn(Modifier.fillMaxWidth()) {
        // Example: audio folders [A, B] and picked [B, C] give rows A, B, C. B appears once, and C
        // starts ticked.
        items((foldersWithAudio + pickedFolders).distinct()) { folder ->
            Row(
                modifier = Modifier.toggleable(
                    value = folder in chosen,
                    onValueChange = { chosen = if (it) chosen + folder else chosen - folder }
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange is null so the toggleable row takes the tap and the whole row
                // toggles.
                Checkbox(checked = folder in chosen, onCheckedChange = null)
                Text(folder)
            }
        }
    }
    OutlinedButton(onClick = { pickFolder.launch(null) }) { Text(stringResource(R.string.add_folder)) }
    // The tap is ignored while nothing is ticked, so onFinish never receives an empty set.
    Button(onClick = { if (chosen.isNotEmpty()) onFinish(chosen) }) { buttonText(this) }
}
