/*
 * Runs the base Instreamatic ad flow for a voice-type rewarded ad and relays its events to an
 * OnEventReward listener given at construction. A successful launchAd raises bufferingOn and the
 * started event lowers it. The ready, completed and ended events map to ready, completed and
 * skipped, which keeps completion apart from an ad that ended another way. Unlike the audio
 * variant, the configured site id is passed even when audio ads are disabled.
 */
package com.jalretor.radiolib.audio_ads;

import android.app.Activity;
import android.media.AudioManager;
import android.util.Log;
import android.view.ViewGroup;

import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.obtalin.ravenesslibraryinstreamatic.code.MyInstreamaticAbstract;

public class MyInstreamaticReward extends MyInstreamaticAbstract {

    protected OnEventReward onEventReward;

    AdmanViewBindFactory admanViewBindFactory;

    public MyInstreamaticReward(Activity activity, ViewGroup ads_container, CustomAdmanViewBindFactory admanViewBindFactory, ParamGestionApp _paramGestionApp, AudioManager audioManager, OnEventReward _onEventReward) {
        super(activity,activity,ads_container,Type.VOICE,_paramGestionApp.AUDIO_ADS_INSTREAMTIC_SITE_ID,admanViewBindFactory,audioManager);
        // Stored before the ad callbacks are registered, because they call it without a null
        // check.
        onEventReward=_onEventReward;
        Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticReward:construct");
        this.admanViewBindFactory=admanViewBindFactory;
        setOnEvent(new MyInstreamaticAbstract.OnEvent(){
            @Override
            public void onStarted() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticReward:initInstreamatic.onStarted");
                onEventReward.bufferingOff();
            }

            @Override
            public void onEndedRead() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticReward:initInstreamatic.onEndedRead");
                // An ended read is reported as a skip, distinct from the completed callback.
                onEventReward.skipped();
            }

            @Override
            public void onReady() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticReward:initInstreamatic.onReady");
                onEventReward.ready();
            }

            @Override
            public void onCompleted() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticReward:initInstreamatic.onCompleted");
                onEventReward.completed();
            }
        });
    }


    @Override
    public int getRequestCodePermissionRecordAudio(){
        return 150;
    }


    public interface OnEventReward{
        void bufferingOn();
        void bufferingOff();
        void completed();
        void skipped();
        void ready();
    }


    @Override
    public boolean launchAd() {
        // Buffering is only signalled when the base launch succeeds. On false the listener hears
        // nothing and the caller gets the result.
        boolean isLaunched = super.launchAd();
        if(isLaunched) {
            onEventReward.bufferingOn();
        }
        return isLaunched;
    }

}
