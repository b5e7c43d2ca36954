/*
 * Puts an Instreamatic audio ad in front of radio playback. launchAudioAd counts play clicks. It
 * starts an ad when ads are enabled, the launch count has reached its threshold and
 * checkXClickPlay picks the click; it then hides the player block and signals buffering through
 * OnEventAudio. Otherwise, and later when the ad ends, completes or is closed, the same listener
 * gets canPlayRadio with the radio kept in radioWantedToRead. setOnEventAudio has to be called
 * before launchAudioAd, since launchAudioAd and the started, ended and completed callbacks call
 * onEventAudio without a null check.
 */
package com.jalretor.radiolib.audio_ads;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.instreamatic.adman.Type;
import com.instreamatic.adman.view.AdmanViewType;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.obtalin.ravenesslibraryinstreamatic.code.MyInstreamaticAbstract;

public class MyInstreamaticAudio  extends MyInstreamaticAbstract {

    /**
     * Counts play requests made while no ad was playing. It is incremented before checkXClickPlay
     * decides, so the first request is tested as 1.
     */
    int nbClickPlay=0;

    /**
     * Holds the radio from the latest launchAudioAd call. It is overwritten even while an ad
     * plays, so the radio handed over when the ad ends is the most recent request.
     */
    UneRadio radioWantedToRead=null;

    /**
     * True from a successful launch until the base class reports that the ad has started.
     */
    private boolean isBuffering = false;

    protected OnEventAudio onEventAudio=null;

    /**
     * Number of app launches given by the caller, compared with AUDIO_ADS_ENABLED_AT_X_LAUNCH on
     * each play request.
     */
    int nbLaunch;

    ParamGestionApp paramGestionApp;

    /**
     * Hidden while an ad runs and made visible again by the ended and completed callbacks.
     */
    View block_player_to_hide_when_playing;

    AdmanViewBindFactory admanViewBindFactory;

    public MyInstreamaticAudio(Activity activity, Context context, ViewGroup ads_container, int _nbLaunch, View _block_player_to_hide_when_playing, CustomAdmanViewBindFactory admanViewBindFactory, ParamGestionApp _paramGestionApp, AudioManager audioManager) {
        // When audio ads are disabled, the base class receives 0 as the site id instead of the
        // configured one.
        super(activity,context,ads_container,Type.ANY,(_paramGestionApp.AUDIO_ADS_ENABLED ? _paramGestionApp.AUDIO_ADS_INSTREAMTIC_SITE_ID : 0),admanViewBindFactory,audioManager);
        Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:construct");
        nbLaunch=_nbLaunch;
        paramGestionApp=_paramGestionApp;
        this.admanViewBindFactory=admanViewBindFactory;
        block_player_to_hide_when_playing=_block_player_to_hide_when_playing;
        setOnEvent(new MyInstreamaticAbstract.OnEvent() {
            @Override
            public void onStarted() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:initInstreamatic.onStarted");
                isBuffering=false;
                onEventAudio.bufferingOff();

            }

            @Override
            public void onEndedRead() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:initInstreamatic.onEndedRead");
                block_player_to_hide_when_playing.setVisibility(View.VISIBLE);
                onEventAudio.canPlayRadio(radioWantedToRead);
            }

            @Override
            public void onReady() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:initInstreamatic.onReady");
            }

            @Override
            public void onCompleted() {
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:initInstreamatic.onCompleted");
                block_player_to_hide_when_playing.setVisibility(View.VISIBLE);
                onEventAudio.canPlayRadio(radioWantedToRead);
            }
        });
        // The close listener is only attached when the bind factory maps a CLOSE view.
        if(admanViewBindFactory!=null && admanViewBindFactory.getBindings().containsKey(AdmanViewType.CLOSE)) {
            // On a lifted tap the close button skips the ad; its end path brings the player back
            // and hands the radio over. Returning false leaves the touch unconsumed.
            admanViewBindFactory.container.findViewById(admanViewBindFactory.getBindings().get(AdmanViewType.CLOSE)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()!=MotionEvent.ACTION_UP) return false;
                    Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:bt_close.onClick");
                    if(adman.isPlaying()) adman.skip();
                    else onEvent.onEndedRead();
                    return false;
                }
            });
        }
    }

    public boolean isBuffering(){
        return isBuffering;
    }

    @Override
    public int getRequestCodePermissionRecordAudio(){
        return 150;
    }

    /**
     * Picks which counted clicks show an ad: the click equal to AUDIO_ADS_START_AT_X_PLAY, then
     * every REPEAT-th click after it when REPEAT is positive. With START 2 and REPEAT 3, clicks 2,
     * 5 and 8 return true, while 3, 4 and 6 return false. With REPEAT 0 or less, only the starting
     * click qualifies.
     */
    private boolean checkXClickPlay(){
        if(nbClickPlay==paramGestionApp.AUDIO_ADS_START_AT_X_PLAY){
            return true;
        }
        if(paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT>0){
            // repeats only count after the starting play
            if(nbClickPlay>paramGestionApp.AUDIO_ADS_START_AT_X_PLAY && (nbClickPlay-paramGestionApp.AUDIO_ADS_START_AT_X_PLAY)% paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT==0){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when an ad actually started. False covers two cases: an ad is already
     * playing, where nothing is signalled, or no ad is chosen, where canPlayRadio is called at
     * once.
     */
    public boolean launchAudioAd(UneRadio _radioWantedToRead){
        Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd isPlaying="+this.isPlaying());
        this.radioWantedToRead=_radioWantedToRead;
        if(!this.isPlaying()){
            Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd paramGestionApp.AUDIO_ADS_ENABLED="+paramGestionApp.AUDIO_ADS_ENABLED);
            Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH="+paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH);
            Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd nbClickPlay="+nbClickPlay);
            Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd nbLaunch="+nbLaunch);
            Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio:launchAudioAd checkXClickPlay="+checkXClickPlay());
            nbClickPlay++;
            // Thanks to short-circuit order, launchAd is only attempted once the enable flag,
            // launch count and click rule all pass.
            if(paramGestionApp.AUDIO_ADS_ENABLED && nbLaunch>=paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH && checkXClickPlay() && this.launchAd()){
                Log.d("MY_DEBUG_INSTREAMATIC", "MyInstreamaticAudio.launchAd done");
                isBuffering = true;
                onEventAudio.launchPlaying();
                onEventAudio.bufferingOn();
                // Stays hidden until onEndedRead or onCompleted restores it.
                block_player_to_hide_when_playing.setVisibility(View.GONE);
                return true;
            } else {
                onEventAudio.canPlayRadio(radioWantedToRead);
            }
        }
        return false;
    }

    public void setOnEventAudio(OnEventAudio _onEventAudio){
        onEventAudio=_onEventAudio;
    }

    /**
     * Callbacks to the player screen: bufferingOn and bufferingOff bracket the wait before the ad
     * starts, launchPlaying marks a launched ad, and canPlayRadio hands the stored radio back for
     * playback.
     */
    public interface OnEventAudio{
        void bufferingOn();
        void bufferingOff();
        void launchPlaying();
        void canPlayRadio(UneRadio uneRadio);
    }

}
