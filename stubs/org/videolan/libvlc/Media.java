/*
 * Stand-in for libVLC's Media: it names a stream and reports the fixed length of the blank clip
 * that the stand-in MediaPlayer plays for every media.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;

public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    /** A local file's path, not a URI. */
    public Media(LibVLC libVLC, String path) {
        this(libVLC, Uri.fromFile(new File(path)));
    }

    /** In milliseconds. */
    public long getDuration() {
        return MediaPlayer.CLIP_LENGTH;
    }
}
