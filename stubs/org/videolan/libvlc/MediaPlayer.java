/*
 * Stand-in for libVLC's MediaPlayer, a native renderer that no registry serves. It decodes
 * nothing: every media plays as a blank clip of CLIP_WIDTH x CLIP_HEIGHT and CLIP_LENGTH ms. Its
 * time follows the main looper's clock while it plays; events reach the listener on the main
 * thread: Playing, Paused, Stopped, TimeChanged about once a second, and EndReached at the end.
 * Like the real output, attachViews reports the clip's size once the video view has been laid out.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    public static final int CLIP_WIDTH = 640, CLIP_HEIGHT = 360;
    public static final long CLIP_LENGTH = 10 * 60 * 1000;

    public static class Event {
        public static final int Playing = 1, Paused = 2, Stopped = 3, EndReached = 4, TimeChanged = 5;
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IVLCVout.Callback> callbacks = new ArrayList<>();
    private EventListener listener;
    private SurfaceView videoView;
    private Media media;
    private boolean playing;
    private long time, startedAt, nextTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getTime() >= CLIP_LENGTH) {
                time = CLIP_LENGTH;
                playing = false;
                send(Event.EndReached);
                return;
            }
            send(Event.TimeChanged);
            nextTick += 1000;
            handler.postAtTime(this, nextTick);
        }
    };

    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoView(SurfaceView videoView) {
            MediaPlayer.this.videoView = videoView;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    for (Callback callback : new ArrayList<>(callbacks)) {
                        callback.onSurfacesCreated(vout);
                        callback.onNewLayout(vout, CLIP_WIDTH, CLIP_HEIGHT, CLIP_WIDTH, CLIP_HEIGHT, 1, 1);
                    }
                }
            });
        }

        @Override
        public void detachViews() {
            for (Callback callback : new ArrayList<>(callbacks))
                callback.onSurfacesDestroyed(this);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        if (playing || media == null)
            return;
        if (time >= CLIP_LENGTH)
            time = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        send(Event.Playing);
        nextTick = startedAt + 1000;
        handler.postAtTime(tick, nextTick);
    }

    public void pause() {
        if (!playing)
            return;
        time = getTime();
        playing = false;
        handler.removeCallbacks(tick);
        send(Event.Paused);
    }

    public void stop() {
        playing = false;
        time = 0;
        handler.removeCallbacks(tick);
        send(Event.Stopped);
    }

    /** Lets go of the listener and the output's callbacks; the player is not used again. */
    public void release() {
        stop();
        listener = null;
        callbacks.clear();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** In milliseconds. */
    public long getTime() {
        if (!playing)
            return time;
        return Math.min(CLIP_LENGTH, time + SystemClock.uptimeMillis() - startedAt);
    }

    public void setTime(long newTime) {
        time = Math.max(0, Math.min(CLIP_LENGTH, newTime));
        startedAt = SystemClock.uptimeMillis();
    }

    /** The time as a fraction of the clip's length. */
    public float getPosition() {
        return (float) getTime() / CLIP_LENGTH;
    }

    public void setPosition(float position) {
        setTime((long) (position * CLIP_LENGTH));
    }

    private void send(int type) {
        if (listener != null)
            listener.onEvent(new Event(type));
    }
}
