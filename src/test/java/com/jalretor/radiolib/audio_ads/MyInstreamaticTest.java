package com.jalretor.radiolib.audio_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.view.AdmanViewType;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.selridex.grece.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyInstreamaticTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AudioManager audioManager = activity.getSystemService(AudioManager.class);
    final FrameLayout adsContainer = new FrameLayout(activity);
    final View player = new View(activity);
    final ParamGestionApp param = new ParamGestionApp();
    final List<String> events = new ArrayList<>();
    Button close;

    MyInstreamaticAudio audio(int nbLaunch, boolean enabled, int startAtPlay, int repeat) {
        param.AUDIO_ADS_ENABLED = enabled;
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 7;
        param.AUDIO_ADS_ENABLED_AT_X_LAUNCH = 2;
        param.AUDIO_ADS_START_AT_X_PLAY = startAtPlay;
        param.AUDIO_ADS_START_AT_X_PLAY_REPEAT = repeat;
        FrameLayout adView = new FrameLayout(activity);
        close = new Button(activity);
        close.setId(42);
        adView.addView(close);
        MyInstreamaticAudio audio = new MyInstreamaticAudio(activity, activity, adsContainer, nbLaunch, player,
                new CustomAdmanViewBindFactory(adView, Map.of(AdmanViewType.CLOSE, 42)), param, audioManager);
        audio.setOnEventAudio(Recorder.listener(MyInstreamaticAudio.OnEventAudio.class, events::add));
        return audio;
    }

    @Test
    public void anAdPlaysBeforeTheRadioAskedForLast() {
        MyInstreamaticAudio audio = audio(2, true, 1, 0);
        assertTrue(audio.launchAudioAd(new UneRadio("first", "")));
        assertEquals(View.GONE, player.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.launchAudioAd(new UneRadio("second", "")));
        assertEquals(View.VISIBLE, adsContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Adman.DURATION_MS));

        assertEquals(List.of("launchPlaying", "bufferingOn", "bufferingOff", "canPlayRadio second"), events);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, adsContainer.getVisibility());
    }

    @Test
    public void theCloseButtonSkipsTheAdAndHandsTheRadioOver() {
        MyInstreamaticAudio audio = audio(2, true, 1, 0);
        audio.launchAudioAd(new UneRadio("first", ""));
        shadowOf(Looper.getMainLooper()).idle();
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        assertFalse(audio.isPlaying());
        assertEquals("canPlayRadio first", events.get(events.size() - 1));
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void aRewardedAdReportsCompletedOnlyForAFullPlay() {
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 7;
        MyInstreamaticReward reward = new MyInstreamaticReward(activity, adsContainer, null, param, audioManager,
                Recorder.listener(MyInstreamaticReward.OnEventReward.class, events::add));
        assertTrue(reward.launchAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Adman.DURATION_MS));
        reward.launchAd();
        shadowOf(Looper.getMainLooper()).idle();
        reward.adman.skip();

        assertEquals(List.of("bufferingOn", "ready", "bufferingOff", "completed",
                "bufferingOn", "ready", "bufferingOff", "skipped"), events);
    }

    /** The plays (counted from 1) out of eight that get an ad, each ad skipped before the next play. */
    List<Integer> playsWithAnAd(int nbLaunch, boolean enabled, int startAtPlay, int repeat) {
        MyInstreamaticAudio audio = audio(nbLaunch, enabled, startAtPlay, repeat);
        List<Integer> plays = new ArrayList<>();
        for (int play = 1; play <= 8; play++) {
            if (audio.launchAudioAd(new UneRadio("radio", ""))) {
                plays.add(play);
                audio.adman.skip();
            }
        }
        return plays;
    }

    @Test
    public void playCountRuleAndGates() {
        assertEquals(List.of(2, 5, 8), playsWithAnAd(2, true, 2, 3));
        assertEquals(List.of(2), playsWithAnAd(2, true, 2, 0));
        events.clear();
        assertEquals(List.of(), playsWithAnAd(2, false, 1, 1));
        assertEquals(List.of(), playsWithAnAd(1, true, 1, 1));
        assertEquals(16, events.size()); // each play went straight to its radio
    }
}
