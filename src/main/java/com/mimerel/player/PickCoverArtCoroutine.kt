/*
 * Reads a picked image fully into memory and sends the bytes on the cover art channel.
 */
package com.mimerel.player

import android.net.Uri

import kotlinx.coroutines.channels.Channel

suspend fun pickCoverArtCoroutine(
    uri: Uri,
    activity: MainActivity,
    pickedCoverArtChannel: Channel<ByteArray>
): Unit {
    // A null stream returns without sending anything.
    val inputStream = activity.contentResolver.openInputStream(uri) ?: return
    inputStream.use {
        val bytes = it.readBytes()
        pickedCoverArtChannel.send(bytes)
    }
}
