/*
 * Puts a TargetSpot audio ad in front of radio playback and reports the outcome through an
 * OnEventAudio given at construction. The constructor registers the base callbacks and preloads
 * the request only once the launch count reaches AUDIO_ADS_ENABLED_AT_X_LAUNCH. launchAudioAd
 * counts play clicks and tries launchAd on a chosen click. If no ad starts, canPlayRadio is called
 * at once with hideView false; skip and completion call it later with true. radioWantedToRead
 * carries the requested radio to those later callbacks.
 */
package com.jalretor.radiolib.audio_ads;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpot;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotView;

public class MyTargetSpotAudio extends TargetSpot {


    UneRadio radioWantedToRead=null;

    int nbClickPlay=0;

    int nbLaunch;

    protected OnEventAudio onEventAudio=null;

    ParamGestionApp paramGestionApp;

    public MyTargetSpotAudio(Context context, int _nbLaunch, ParamGestionApp _paramGestionApp, AudioManager _audioManager, TargetSpotRequest tsRequest, TargetSpotView containerView, OnEventAudio _onEventAudio) {
        super(context,tsRequest, _audioManager, containerView, _paramGestionApp.AUDIO_ADS_SKIP_IN_X_SEC);
        nbLaunch=_nbLaunch;
        onEventAudio=_onEventAudio;
        Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio:construct");
        paramGestionApp=_paramGestionApp;
        this.setOnEventTS(new OnEventTS() {

            @Override
            public void onError(String msg) {
                Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio:onError="+msg);
                // Errors hand over the radio with hideView false, the same flag used when no ad is
                // launched.
                onEventAudio.canPlayRadio(radioWantedToRead,false);
            }

            @Override
            public void onSkip() {

                onEventAudio.canPlayRadio(radioWantedToRead,true);
            }

            @Override
            public void onCompleted() {
                onEventAudio.canPlayRadio(radioWantedToRead,true);
            }

            @Override
            public void noFill() { onEventAudio.noFill();}
        });


        // Loading ahead is skipped on early launches. On those launches only the first-play branch
        // of checkXClickPlay can select a click.
        if(nbLaunch>=paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH) {
            tsRequest.load();
        } else {
            Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio:construct load=false car nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH => "+nbLaunch+">="+paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH);
        }

    }


    /**
     * Follows the same rule as the Instreamatic variant, except that the repeat branch also
     * requires the launch threshold. With START 1 and REPEAT 2 on a qualifying launch, clicks 1, 3
     * and 5 return true. On an earlier launch only click 1 does.
     */
    private boolean checkXClickPlay(){
        if(nbClickPlay==paramGestionApp.AUDIO_ADS_START_AT_X_PLAY){
            return true;
        }
        if(paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT>0){
            // repeats only count after the starting play
            if(nbLaunch >= paramGestionApp.AUDIO_ADS_ENABLED_AT_X_LAUNCH && nbClickPlay>paramGestionApp.AUDIO_ADS_START_AT_X_PLAY && (nbClickPlay-paramGestionApp.AUDIO_ADS_START_AT_X_PLAY)% paramGestionApp.AUDIO_ADS_START_AT_X_PLAY_REPEAT==0){
                return true;
            }
        }
        return false;
    }
    public boolean launchAudioAd(UneRadio _radioWantedToRead){
        Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio:launchAudioAd isPlaying="+isPlaying()+" isReady="+isReady);
        this.radioWantedToRead=_radioWantedToRead;
        // While an ad plays, the call only replaces the stored radio and returns false.
        if(!this.isPlaying()){
            nbClickPlay++;
            Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio:launchAudioAd checkXClickPlay="+checkXClickPlay()+" paramGestionApp.AUDIO_ADS_ENABLED="+paramGestionApp.AUDIO_ADS_ENABLED);
            // launchAd is only tried when ads are enabled and the current click qualifies.
            if(paramGestionApp.AUDIO_ADS_ENABLED && (checkXClickPlay()) ) {
                if(this.launchAd()) {
                    onEventAudio.launchPlaying();
                    Log.d("MY_DEBUG_TARGETSPOT", "MyTargetSpotAudio.launchAd done");
                    return true;
                }
                //trouve pas de pub on passe à la radio direct
            }
            onEventAudio.canPlayRadio(radioWantedToRead,false);
        }
        return false;
    }

    /**
     * hideView is true only from the skip and completion callbacks.
     */
    public interface OnEventAudio{
        void launchPlaying();
        void canPlayRadio(UneRadio uneRadio,boolean hideView);
        void noFill();

    }
}
