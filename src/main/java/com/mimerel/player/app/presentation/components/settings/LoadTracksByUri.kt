/*
 * Sets a produceState value to every repository track keyed by its URI string, doing the
 * repository read on the IO dispatcher.
 */
package com.mimerel.player.app.presentation.components.settings

import androidx.compose.runtime.ProduceStateScope
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Map<String, Track>>.loadTracksByUri(trackRepository: TrackRepository) {
    value = withContext(Dispatchers.IO) {
        // If two tracks share a URI string, associateBy keeps the last one.
        trackRepository.getTracks().associateBy { it.uri.toString() }
    }
}
