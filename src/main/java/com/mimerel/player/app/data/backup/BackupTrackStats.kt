/*
 * Serializable per-track play, skip and listening-time record; both timestamps may be absent and
 * default to null.
 */
package com.mimerel.player.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupTrackStats(
    val uri: String,
    val data: String,
    val playCount: Int,
    val skipCount: Int,
    val firstPlayedAt: Long? = null,
    val lastPlayedAt: Long? = null,
    val totalListeningMs: Long
)
