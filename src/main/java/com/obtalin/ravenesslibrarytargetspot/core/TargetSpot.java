/*
 * Plays one audio ad loaded by a TargetSpotRequest. The constructor links itself to the request,
 * which later calls loaded with the ad's address or an error, and wires the view's skip control to
 * stop the ad and report onSkip. launchAd uses one load: it clears isReady, prepares a MediaPlayer
 * on the address asynchronously, takes transient audio focus, shows the view and reveals the skip
 * control after skipInSec seconds. Completion, a player error and a skip all go through stop,
 * which cancels the pending reveal, hides the skip control, releases the player and gives up
 * focus; isPlaying is true only while a player exists.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;

/** Plays the audio ad that a TargetSpotRequest loaded, with the view and its skip control shown. */
public class TargetSpot {

    /** An ad is loaded, not yet played. */
    public boolean isReady = false;

    protected OnEventTS onEventTS;

    AudioManager audioManager;
    TargetSpotView view;
    int skipInSec;
    String audioUrl;
    MediaPlayer mediaPlayer;
    Handler handler = new Handler(Looper.getMainLooper());

    public TargetSpot(Context context, TargetSpotRequest request, AudioManager audioManager, TargetSpotView view, int skipInSec) {
        this.audioManager = audioManager;
        this.view = view;
        this.skipInSec = skipInSec;
        // The request calls loaded on this object when its answer arrives, so the link must exist
        // before the request's load completes.
        request.targetSpot = this;
        view.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                onEventTS.onSkip();
            }
        });
    }

    /** From the request: url is null when the answer holds no ad, error null unless it failed. */
    void loaded(String url, String error) {
        // An error takes precedence over a missing address, and neither case sets isReady, so
        // launchAd then returns false.
        if (error != null) {
            onEventTS.onError(error);
        } else if (url == null) {
            onEventTS.noFill();
        } else {
            audioUrl = url;
            isReady = true;
        }
    }

    public void setOnEventTS(OnEventTS onEventTS) {
        this.onEventTS = onEventTS;
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** False when no ad is ready or it can't be opened. */
    public boolean launchAd() {
        if (!isReady) {
            return false;
        }
        // Cleared first so that one load plays once; another launch needs a new load to set it
        // again.
        isReady = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);
        } catch (IOException e) {
            // stop releases the player that could not be opened, so isPlaying turns false again.
            stop();
            return false;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only after the asynchronous preparation has finished.
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                onEventTS.onCompleted();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                onEventTS.onError("MediaPlayer error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and only onError is reported.
                return true;
            }
        });
        // The null listener means focus changes are not reported back; GAIN_TRANSIENT asks other
        // audio to give way for a short time.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mediaPlayer.prepareAsync();
        view.setVisibility(View.VISIBLE);
        // The delay is in milliseconds, so a skipInSec of 5 shows the control after 5000 ms and 0
        // shows it on the next pass of the main loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.skip.setVisibility(View.VISIBLE);
            }
        }, skipInSec * 1000L);
        return true;
    }

    private void stop() {
        // Dropping every pending callback keeps a scheduled reveal from showing the skip control
        // after the ad has already ended.
        handler.removeCallbacksAndMessages(null);
        view.skip.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(null);
    }

    public interface OnEventTS {
        void onError(String msg);
        void onSkip();
        void onCompleted();
        void noFill();
    }
}
