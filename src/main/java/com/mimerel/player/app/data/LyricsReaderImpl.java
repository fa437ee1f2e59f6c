package com.mimerel.player.app.data;

import android.content.Context;

import com.mimerel.player.app.domain.track.Track;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds only the context it is given, and reads a track's lyrics tag through it.
 */
public final class LyricsReaderImpl {
    public final Context context;
    public LyricsReaderImpl(Context context) { this.context = context; }

    /** The lyrics tag of the track's file, read from a copy (the tag library reads files only); null without one. */
    public String read(Track track) {
        String path = track.getPath();
        File copy = null;
        try {
            copy = File.createTempFile("lyrics", "." + path.substring(path.lastIndexOf('.') + 1), context.getCacheDir());
            try (InputStream input = context.getContentResolver().openInputStream(track.getUri());
                 OutputStream output = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = input.read(buffer)) != -1; ) output.write(buffer, 0, read);
            }
            Tag tag = AudioFileIO.read(copy).getTag();
            String lyrics = tag == null ? "" : tag.getFirst(FieldKey.LYRICS);
            return lyrics.isEmpty() ? null : lyrics;
        } catch (Exception e) {
            return null;
        } finally {
            if (copy != null) copy.delete();
        }
    }
}
