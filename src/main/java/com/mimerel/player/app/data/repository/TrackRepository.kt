package com.mimerel.player.app.data.repository

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.data.Settings
import com.mimerel.player.app.domain.metadata.Metadata
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.images.AndroidArtwork
import org.jaudiotagger.tag.id3.valuepair.ImageFormats
import java.io.File

/** The device's audio files, read from the media store. */
class TrackRepository(private val context: Context, private val settings: Settings) {

    /** The tracks inside the folders chosen in the settings (their subfolders included). */
    fun getTracks(): List<Track> {
        // With no folders chosen, no track matches and the result is empty.
        val folders = settings.folders
        // The trailing "/" keeps folder "/Music" from matching "/Music2/a.mp3". Files in any
        // subfolder of a chosen folder still match.
        return queryTracks().filter { track -> folders.any { track.path.startsWith("$it/") } }
    }

    /** Every folder that directly holds an audio file, sorted. */
    fun getFoldersWithAudio(): List<String> =
        queryTracks().mapNotNull { File(it.path).parent }.distinct().sorted()

    /** The cover art embedded in the track's tags, read through the content resolver; null without one. */
    fun getCoverArt(track: Track): ByteArray? = withTagsOf(track) { it.tag?.firstArtwork?.binaryData }

    /** The tags of the track's file, read through the content resolver. */
    fun getMetadata(track: Track): Metadata = withTagsOf(track) { audio ->
        val tag = audio.tag
        // A file without a tag, or a tag without the field, gives "" for that field.
        fun field(key: FieldKey) = tag?.getFirst(key).orEmpty()
        Metadata(
            field(FieldKey.TITLE), field(FieldKey.ARTIST), field(FieldKey.ALBUM), field(FieldKey.ALBUM_ARTIST),
            field(FieldKey.GENRE), field(FieldKey.YEAR), field(FieldKey.TRACK), tag?.firstArtwork?.binaryData,
        )
    } ?: Metadata()

    /** Whether the tag library writes the track's file format. */
    fun canWriteTags(track: Track) = File(track.path).extension.lowercase() in WRITABLE_FORMATS

    /** Writes the tags, and the cover art when there is one, into the track's file through the content resolver. */
    fun writeMetadata(track: Track, metadata: Metadata) = rewriteTags(track) { tag ->
        listOf(
            FieldKey.TITLE to metadata.title, FieldKey.ARTIST to metadata.artist, FieldKey.ALBUM to metadata.album,
            FieldKey.ALBUM_ARTIST to metadata.albumArtist, FieldKey.GENRE to metadata.genre, FieldKey.YEAR to metadata.year,
            FieldKey.TRACK to metadata.trackNumber,
        ).forEach { (key, value) -> if (value.isBlank()) tag.deleteField(key) else tag.setField(key, value) }
        // Without cover art the existing artwork is left as it is. With one, all artwork is
        // removed first, so the file holds only the new picture. Its MIME type is taken from the
        // image's own leading bytes.
        metadata.coverArt?.let { art ->
            tag.deleteArtworkField()
            tag.setField(AndroidArtwork().apply { binaryData = art; mimeType = ImageFormats.getMimeTypeForBinarySignature(art); pictureType = 3 })
        }
    }

    /** Writes the lyrics into the track's lyrics tag. */
    fun writeLyrics(track: Track, lyrics: String) = rewriteTags(track) { it.setField(FieldKey.LYRICS, lyrics) }

    /** Edits the tags of a copy of the track's file, then writes the copy back through the content resolver. */
    private fun rewriteTags(track: Track, edit: (Tag) -> Unit) {
        // Formats the tag library cannot write are skipped without an error.
        if (!canWriteTags(track)) return
        withTagsOf(track) { audio ->
            edit(audio.tagOrCreateAndSetDefault)
            // commit writes only the temporary copy, so it must come before the copy is sent back.
            // "wt" truncates the target, so a shorter file leaves no old bytes at its end. Any
            // failure here, including a null stream, is caught in withTagsOf, and the write ends
            // without an error.
            audio.commit()
            context.contentResolver.openOutputStream(track.uri, "wt")!!.use { output -> audio.file.inputStream().use { it.copyTo(output) } }
        }
    }

    /** Runs [read] on a copy of the track's file: the tag library reads files only, and tells the format by the extension. */
    private fun <T> withTagsOf(track: Track, read: (AudioFile) -> T): T? {
        val copy = File.createTempFile("tags", "." + File(track.path).extension, context.cacheDir)
        return try {
            // When the resolver gives no stream, the copy stays empty, reading it throws, and the
            // result is null.
            context.contentResolver.openInputStream(track.uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
            read(AudioFileIO.read(copy))
        } catch (e: Exception) {
            // Every failure to read or write gives null, which callers treat as no tags or no
            // cover.
            null
        } finally {
            // The copy is deleted on every path, so read must not keep the AudioFile for later
            // use.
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
        // Only rows the media store marks as music are read. A null cursor means no tracks.
        val cursor = context.contentResolver.query(collection, projection, "${MediaStore.Audio.Media.IS_MUSIC} != 0", null, null)
            ?: return emptyList()
        // use closes the cursor even if building a track throws.
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    // The column indices follow the order of the projection, so the two must
                    // change together.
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

    private companion object {
        /**
         * Extensions are listed in lower case because canWriteTags lowercases before the lookup.
         */
        val WRITABLE_FORMATS = setOf("mp3", "flac", "ogg", "m4a", "mp4", "wav", "aif", "aiff", "dsf", "wma")
    }
}
