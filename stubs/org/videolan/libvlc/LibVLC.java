/*
 * Stand-in for libVLC, a native video renderer that no registry serves. It decodes nothing: every
 * media plays as a blank clip (see MediaPlayer). Only the members that the app calls are here.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
