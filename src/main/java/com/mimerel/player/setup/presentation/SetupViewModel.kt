/*
 * Holds two flows for the setup screen: whether the audio permission is granted, and the folders
 * that hold audio. A granted permission result triggers a read of the folders through the injected
 * function on the IO dispatcher.
 */
package com.mimerel.player.setup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SetupViewModel(
    private val getFoldersWithAudio: () -> List<String>
) : ViewModel() {
    private val _foldersWithAudio = MutableStateFlow<List<String>>(emptyList())
    val foldersWithAudio = _foldersWithAudio.asStateFlow()

    private val _isAudioPermissionGranted = MutableStateFlow(false)
    val isAudioPermissionGranted = _isAudioPermissionGranted.asStateFlow()

    /** The answer to the audio permission request; once granted, the folders holding audio are read. */
    fun onAudioPermissionResult(isGranted: Boolean) {
        // A denial sets the flag to false but leaves any list already read in place.
        _isAudioPermissionGranted.value = isGranted
        if (isGranted) refreshFoldersWithAudio()
    }

    fun refreshFoldersWithAudio() {
        // The result replaces the whole list. Calling this again re-reads and overwrites it, and
        // the work is cancelled with the view model's scope.
        viewModelScope.launch(Dispatchers.IO) { _foldersWithAudio.value = getFoldersWithAudio() }
    }
}
