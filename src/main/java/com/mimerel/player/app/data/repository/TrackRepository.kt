package com.mimerel.player.app.data.repository

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.data.Settings
import org.jaudiotagger.audio.AudioFileIO
import java.io.File

/** The device's audio files, read from the media store. */
class TrackRepository(private val context: Context, private val settings: Settings) {

    /** The tracks inside the folders chosen in the settings (their subfolders included). */
    fun getTracks(): List<Track> {
        val folders = settings.folders
        return queryTracks().filter { track -> folders.any { track.path.startsWith("$it/") } }
    }

    /** Every folder that directly holds an audio file, sorted. */
    fun getFoldersWithAudio(): List<String> =
        queryTracks().mapNotNull { File(it.path).parent }.distinct().sorted()

    /** The cover art embedded in the track's tags, read through the content resolver; null without one. */
    fun getCoverArt(track: Track): ByteArray? {
        // The tag library reads files only, and tells the format by the extension.
        val copy = File.createTempFile("art", "." + File(track.path).extension, context.cacheDir)
        return try {
            context.contentResolver.openInputStream(track.uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
            AudioFileIO.read(copy).tag?.firstArtwork?.binaryData
        } catch (e: Exception) {
            null
        } finally {
            copy.delete()
        }
    }

    private fun queryTracks(): List<Track> {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.GENRE,
            MediaStore.Audio.Media.DURATION,
        )
        val cursor = context.contentResolver.query(collection, projection, "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, null)
            ?: return emptyList()
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    add(
                        Track(
                            uri = ContentUris.withAppendedId(collection, it.getLong(0)),
                            path = it.getString(1),
                            title = it.getString(2),
                            artist = it.getString(3),
                            album = it.getString(4),
                            genre = it.getString(5),
                            duration = it.getLong(6),
                        )
                    )
                }
            }
        }
    }
}
