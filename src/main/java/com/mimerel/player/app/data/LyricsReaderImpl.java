package com.mimerel.player.app.data;

import android.content.Context;

/**
 * Holds only the context it is given; nothing is read here.
 */
public final class LyricsReaderImpl {
    public final Context context;
    public LyricsReaderImpl(Context context) { this.context = context; }
}
