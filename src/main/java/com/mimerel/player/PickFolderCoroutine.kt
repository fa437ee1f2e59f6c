package com.mimerel.player

import android.net.Uri

import kotlinx.coroutines.channels.Channel

// Turns a document tree URI into a /storage/<volume>/<path> file system path
suspend fun pickFolderCoroutine(
    uri: Uri,
    pickedFolderChannel: Channel<String>
): Unit {
    // The tree URI is decoded first, so the volume and path separators appear as plain characters.
    val path = Uri.decode(uri.toString())
    // For example, "tree/primary:Music/Rock" becomes /storage/emulated/0/Music/Rock, and
    // "tree/1234-5678:Music" becomes /storage/1234-5678/Music.
    val volume = path
        .substringAfter("tree/")
        .substringBefore(':')
        .takeIf { it != "primary" }
        ?: "emulated/0"
    // With no colon in the string, the whole decoded string is used as the directory path.
    val directoryPath = path.substringAfterLast(':', path)
    pickedFolderChannel.send("/storage/$volume/$directoryPath")
}
