/*
 * Sends the playlist name with the Ref's current bytes, read once when this runs.
 */
package com.mimerel.player

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.Channel

suspend fun playlistPickerCoroutine(
    name: String,
    content: Ref.ObjectRef<ByteArray>,
    pickedPlaylistChannel: Channel<Pair<String, ByteArray>>
): Unit {
    pickedPlaylistChannel.send(name to content.element)
}
