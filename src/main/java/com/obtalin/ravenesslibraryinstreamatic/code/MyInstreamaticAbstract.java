package com.obtalin.ravenesslibraryinstreamatic.code;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;

/**
 * Drives Instreamatic's Adman and turns its events into OnEvent: ready, started, completed, and
 * every other end (skipped, no ad, error) as onEndedRead. The ad's view shows in ads_container
 * while the ad plays. A site id of 0 launches no ad.
 */
public abstract class MyInstreamaticAbstract {

    protected OnEvent onEvent;

    public Adman adman;

    Activity activity;
    ViewGroup ads_container;
    Type type;
    int siteId;
    AdmanViewBindFactory viewBindFactory;
    AudioManager audioManager;

    public MyInstreamaticAbstract(Activity activity, Context context, ViewGroup ads_container, Type type, int siteId, AdmanViewBindFactory viewBindFactory, AudioManager audioManager) {
        this.activity = activity;
        this.ads_container = ads_container;
        this.type = type;
        this.siteId = siteId;
        this.viewBindFactory = viewBindFactory;
        this.audioManager = audioManager;
        adman = new Adman(context, siteId, type);
        adman.setListener(new Adman.Listener() {
            @Override
            public void onAdmanEvent(Adman.Event event) {
                switch (event) {
                    case READY:
                        onEvent.onReady();
                        break;
                    case STARTED:
                        if (viewBindFactory != null && viewBindFactory.container.getParent() == null) {
                            ads_container.addView(viewBindFactory.container);
                        }
                        ads_container.setVisibility(View.VISIBLE);
                        onEvent.onStarted();
                        break;
                    case COMPLETED:
                        end();
                        onEvent.onCompleted();
                        break;
                    default:
                        end();
                        onEvent.onEndedRead();
                }
            }
        });
    }

    private void end() {
        ads_container.setVisibility(View.GONE);
        audioManager.abandonAudioFocus(null);
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public boolean isPlaying() {
        return adman.isPlaying();
    }

    /** Starts an ad; false when none was started. A voice ad asks for the microphone first. */
    public boolean launchAd() {
        if (siteId == 0) {
            return false;
        }
        if (type == Type.VOICE && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, getRequestCodePermissionRecordAudio());
        }
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        adman.start();
        return true;
    }

    public abstract int getRequestCodePermissionRecordAudio();

    public interface OnEvent {
        void onStarted();

        void onEndedRead();

        void onReady();

        void onCompleted();
    }
}
