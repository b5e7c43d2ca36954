/*
 * Wraps an Adman player for one site id and type: the constructor creates it and installs a
 * listener that maps the player's events onto the OnEvent set by setOnEvent. READY and COMPLETED
 * pass straight through. STARTED first attaches the custom view to ads_container, if one was given
 * and it has no parent yet, and then shows the container. Every other event hides the container
 * and reports onEndedRead. launchAd starts the player unless the site id is 0.
 */
package com.obtalin.ravenesslibraryinstreamatic.code;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;

/**
 * Turns Adman's events into OnEvent, any end but completion as onEndedRead, and shows the ad's
 * view in ads_container while it plays. Site id 0 launches no ad.
 */
public abstract class MyInstreamaticAbstract {

    protected OnEvent onEvent;

    public Adman adman;

    int siteId;

    public MyInstreamaticAbstract(Activity activity, Context context, ViewGroup ads_container, Type type, int siteId, AdmanViewBindFactory viewBindFactory, AudioManager audioManager) {
        this.siteId = siteId;
        adman = new Adman(context, siteId, type);
        adman.setListener(new Adman.Listener() {
            @Override
            public void onAdmanEvent(Adman.Event event) {
                switch (event) {
                    case READY:
                        onEvent.onReady();
                        break;
                    case STARTED:
                        // The parent check lets a later ad reuse the same view without adding it a
                        // second time, which addView would refuse for a view that already has a
                        // parent.
                        if (viewBindFactory != null && viewBindFactory.container.getParent() == null) {
                            ads_container.addView(viewBindFactory.container);
                        }
                        ads_container.setVisibility(View.VISIBLE);
                        onEvent.onStarted();
                        break;
                    case COMPLETED:
                        ads_container.setVisibility(View.GONE);
                        onEvent.onCompleted();
                        break;
                    // Every event not named above lands here, so any other end of playback hides
                    // the container and counts as the end of a read.
                    default:
                        ads_container.setVisibility(View.GONE);
                        onEvent.onEndedRead();
                }
            }
        });
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    public boolean isPlaying() {
        return adman.isPlaying();
    }

    /** Starts an ad; false when none was started. */
    public boolean launchAd() {
        // With site id 0 the player still exists but is never started.
        if (siteId == 0) {
            return false;
        }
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
