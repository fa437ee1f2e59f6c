// Stand-in for the device's media store (the `media` content provider), for the tests and the
// start under Robolectric: it answers MediaStore.Audio.Media queries with rows for the audio files
// kept in one folder, which stands for /storage, and opens those files for read and write.
package com.mimerel.player.stubs

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Audio.Media
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.robolectric.Robolectric
import java.io.File
import java.io.RandomAccessFile
import java.util.logging.Level
import java.util.logging.Logger

class MediaStoreStandIn : ContentProvider() {
    /** The folder that stands for /storage: `emulated/0/Music/a.wav` in it is /storage/emulated/0/Music/a.wav. */
    lateinit var storage: File

    override fun onCreate() = true

    /** The audio files, their ids counting from 1 in path order. */
    private fun audioFiles() = storage.walkTopDown()
        .filter { it.isFile && it.extension.lowercase() in AUDIO_EXTENSIONS }
        .sortedBy { it.path }
        .toList()

    /**
     * Ids are positions in path order, so adding or removing a file shifts them; real media store
     * ids stay fixed.
     */
    private fun fileOf(uri: Uri) = audioFiles().getOrNull(ContentUris.parseId(uri).toInt() - 1)

    /**
     * Selection, its arguments and sort order are ignored, unlike the real media store, which
     * filters and sorts by them.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(Media._ID, Media.DATA, Media.TITLE, Media.ARTIST, Media.ALBUM, Media.GENRE, Media.DURATION)
        val itemId = uri.lastPathSegment?.toLongOrNull()
        val cursor = MatrixCursor(columns)
        audioFiles().forEachIndexed { index, file ->
            val id = index + 1L
            if (itemId == null || itemId == id) {
                // A file deleted since the walk (a test's storage goes at its end) is no longer in the store.
                val audio = try { AudioFileIO.read(file) } catch (e: Exception) { if (file.exists()) throw e else return@forEachIndexed }
                cursor.addRow(columns.map { column(it, id, file, audio) })
            }
        }
        return cursor
    }

    private fun column(name: String, id: Long, file: File, audio: AudioFile): Any? {
        fun field(key: FieldKey) = audio.tag?.getFirst(key)?.takeIf { it.isNotBlank() }
        return when (name) {
            Media._ID -> id
            Media.DATA -> "/storage/" + file.relativeTo(storage).invariantSeparatorsPath
            Media.TITLE -> field(FieldKey.TITLE) ?: file.nameWithoutExtension
            Media.ARTIST -> field(FieldKey.ARTIST)
            Media.ALBUM -> field(FieldKey.ALBUM)
            Media.GENRE -> field(FieldKey.GENRE)
            Media.DURATION -> (audio.audioHeader.preciseTrackLength * 1000).toLong()
            else -> null
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        fileOf(uri)?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.parseMode(mode)) }

    /** Answers MediaStore.createWriteRequest: the pending intent of the system's write-permission dialog. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
        Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE)) }

    override fun getType(uri: Uri) = fileOf(uri)?.let { "audio/" + it.extension.lowercase() }

    /**
     * No row is inserted; the real store returns the new item's URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    /** Writes a silent WAV file of [seconds] at [path] under the storage folder, with the given tags. */
    fun addSilentTrack(path: String, seconds: Int = 1, tags: Map<FieldKey, String> = emptyMap()): File {
        val file = File(storage, path).apply { parentFile!!.mkdirs() }
        val sampleRate = 8000
        val dataSize = sampleRate * seconds
        RandomAccessFile(file, "rw").use { out ->
            fun int(value: Int) = out.write(byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte()))
            fun short(value: Int) = out.write(byteArrayOf(value.toByte(), (value shr 8).toByte()))
            out.writeBytes("RIFF"); int(36 + dataSize); out.writeBytes("WAVEfmt ")
            int(16); short(1); short(1); int(sampleRate); int(sampleRate); short(1); short(8)
            out.writeBytes("data"); int(dataSize); out.write(ByteArray(dataSize) { 0x80.toByte() })
        }
        if (tags.isNotEmpty()) {
            val audio = AudioFileIO.read(file)
            val tag = audio.tagOrCreateAndSetDefault
            tags.forEach { (key, value) -> tag.setField(key, value) }
            audio.commit()
        }
        return file
    }

    companion object {
        private val AUDIO_EXTENSIONS = setOf("wav", "mp3", "flac", "ogg", "m4a")

        // The tag library logs every chunk it reads, and its failures reach the caller as exceptions.
        private val tagLibraryLogger = Logger.getLogger("org.jaudiotagger").apply { level = Level.OFF }

        /** Registers a stand-in for the `media` authority, holding the audio files of [storage]. */
        fun register(storage: File): MediaStoreStandIn =
            Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create("media").get()
                .also { it.storage = storage }
    }
}
