package com.mimerel.player.app.data.backup

import kotlinx.serialization.Serializable

/** A backup file: the saved playlists (their tracks' URIs), the loved tracks' URIs and the listening stats. */
@Serializable
data class Backup(
    val playlists: List<BackupPlaylist>,
    val lovedTracks: List<String>,
    val trackStats: List<BackupTrackStats>,
)

/**
 * A playlist by name, with its tracks' URIs in list order.
 */
@Serializable
data class BackupPlaylist(val name: String, val tracks: List<String>)
