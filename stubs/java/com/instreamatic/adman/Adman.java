/*
 * Stand-in for Instreamatic's Adman SDK (an ad service): start() plays a made-up ad that becomes
 * ready, starts, and completes after DURATION_MS on the main looper; skip() ends it at once.
 */
package com.instreamatic.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Adman {

    public static final long DURATION_MS = 3000;

    public enum Event { READY, STARTED, COMPLETED, SKIPPED }

    public interface Listener {
        void onAdmanEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean playing;

    public Adman(Context context, int siteId, Type type) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
        handler.post(() -> {
            listener.onAdmanEvent(Event.READY);
            listener.onAdmanEvent(Event.STARTED);
            handler.postDelayed(() -> end(Event.COMPLETED), DURATION_MS);
        });
    }

    public void skip() {
        if (playing) {
            end(Event.SKIPPED);
        }
    }

    private void end(Event event) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        listener.onAdmanEvent(event);
    }
}
