/*
 * Forwards already-read lyrics text to its channel, suspending until the send completes.
 */
package com.mimerel.player

import kotlinx.coroutines.channels.Channel

suspend fun pickLyricsFileCoroutine(
    content: String,
    pickedLyricsFileContentChannel: Channel<String>
): Unit = pickedLyricsFileContentChannel.send(content)
