/*
 * Checks the host's audio ad wrappers under Robolectric by recording each listener call as text in
 * events and comparing the sequence. The param helper enables ads from a given launch count and
 * sets the play-count rule. instreamatic builds an Instreamatic wrapper whose ad view is the close
 * button. targetSpot writes the ad server's answer to a file, registers a 10 s ad for the media
 * player and waits for the load. The tests cover the order of an ad and the radio, rewarded
 * completion versus skip, which plays get an ad under the start and repeat rule, and TargetSpot's
 * skip, completion, error, no-fill and failed-request paths.
 */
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

import com.instreamatic.adman.view.AdmanViewType;
import com.jalretor.radiolib.objet.UneRadio;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibraryinstreamatic.code.CustomAdmanViewBindFactory;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotRequest;
import com.obtalin.ravenesslibrarytargetspot.core.TargetSpotView;
import com.selridex.grece.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AudioAdsTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AudioManager audioManager = activity.getSystemService(AudioManager.class);
    final FrameLayout adsContainer = new FrameLayout(activity);
    final View player = new View(activity);
    final Button close = new Button(activity);
    final TargetSpotView view = new TargetSpotView(activity);
    final ParamGestionApp param = new ParamGestionApp();
    final List<String> events = new ArrayList<>();
    final UneRadio radio = new UneRadio("Athina");
    /**
     * Names ad.wav, which the request resolves next to answer.json, the same place where
     * targetSpot registers the media.
     */
    final String withAd = "{\"audio\": \"ad.wav\"}";
    final File answer = new File(activity.getFilesDir(), "answer.json");
    /**
     * A 10 s ad; a test can replace it with one that fails partway, and the next targetSpot call
     * then registers that one.
     */
    ShadowMediaPlayer.MediaInfo ad = new ShadowMediaPlayer.MediaInfo(10_000, 0);

    /** Ads from launch adsAtLaunch on, none with 0. */
    void param(int adsAtLaunch, int startAtPlay, int repeat) {
        // For example, param(2, 2, 3) enables ads from launch 2, gives the first ad at play 2 and
        // then one every 3 plays; with repeat 0, only play 2 gets an ad.
        param.AUDIO_ADS_ENABLED = adsAtLaunch > 0;
        // A non-zero site id lets the Instreamatic player start.
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 7;
        param.AUDIO_ADS_ENABLED_AT_X_LAUNCH = adsAtLaunch;
        param.AUDIO_ADS_START_AT_X_PLAY = startAtPlay;
        param.AUDIO_ADS_START_AT_X_PLAY_REPEAT = repeat;
        param.AUDIO_ADS_SKIP_IN_X_SEC = 5;
    }

    MyInstreamaticAudio instreamatic(int nbLaunch, int adsAtLaunch, int startAtPlay, int repeat) {
        param(adsAtLaunch, startAtPlay, repeat);
        close.setId(42); // the ad's whole view
        // The CLOSE binding points at the same id as the whole view, so a tap on the button closes
        // the ad.
        MyInstreamaticAudio audio = new MyInstreamaticAudio(activity, activity, adsContainer, nbLaunch, player,
                new CustomAdmanViewBindFactory(close, Map.of(AdmanViewType.CLOSE, 42)), param, audioManager);
        audio.setOnEventAudio(Recorder.listener(MyInstreamaticAudio.OnEventAudio.class, events::add));
        return audio;
    }

    /** Its ad server answers json; waits for the load that nbLaunch allows. */
    MyTargetSpotAudio targetSpot(String json, int nbLaunch, int startAtPlay, int repeat) throws Exception {
        Files.writeString(answer.toPath(), json);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(activity.getFilesDir(), "ad.wav").toURI().toString()), ad);
        param(2, startAtPlay, repeat);
        int before = events.size();
        MyTargetSpotAudio targetSpot = new MyTargetSpotAudio(activity, nbLaunch, param, audioManager, new TargetSpotRequest(answer.toURI().toString()),
                view, Recorder.listener(MyTargetSpotAudio.OnEventAudio.class, events::add));
        // Stops waiting once an ad is ready or an event has arrived (no fill or error); with
        // nbLaunch under 2, which is below the launch from which ads are enabled, nothing is
        // awaited.
        Recorder.idleUntil(() -> targetSpot.isReady || events.size() > before || nbLaunch < 2);
        return targetSpot;
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anInstreamaticAdPlaysBeforeTheRadioAskedForLast() {
        // Launch 2, ads from launch 2, start at play 1: the first call plays an ad.
        MyInstreamaticAudio audio = instreamatic(2, 2, 1, 0);
        // Even with no radio, the ad starts and the player view is hidden.
        assertTrue(audio.launchAudioAd(null));
        assertEquals(View.GONE, player.getVisibility());
        idleFor(0);
        // A second request while the ad is running returns false; the events show that this last
        // radio, Athina, is the one handed back when the ad ends.
        assertFalse(audio.launchAudioAd(radio));
        assertEquals(close, adsContainer.getChildAt(0));
        idleFor(3000);

        assertEquals(List.of("launchPlaying", "bufferingOn", "bufferingOff", "canPlayRadio Athina"), events);
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void aRewardedAdReportsCompletedOnlyForAFullPlay() {
        // Ads from launch 2 starting at play 1, used for the rewarded wrapper.
        param(2, 1, 0);
        MyInstreamaticReward reward = new MyInstreamaticReward(activity, adsContainer, null, param, audioManager,
                Recorder.listener(MyInstreamaticReward.OnEventReward.class, events::add));
        assertTrue(reward.launchAd());
        idleFor(3000);
        // The second ad is cut short by adman.skip, so the test expects "skipped" where the full
        // play reported "completed".
        reward.launchAd();
        idleFor(0);
        reward.adman.skip();

        assertEquals(List.of("bufferingOn", "ready", "bufferingOff", "completed", "bufferingOn", "ready", "bufferingOff", "skipped"), events);
    }

    /** The plays out of 8 that get an ad, closed by its button; each ends on its radio. */
    List<Integer> instreamaticPlaysWithAnAd(int nbLaunch, int adsAtLaunch, int startAtPlay, int repeat) {
        MyInstreamaticAudio audio = instreamatic(nbLaunch, adsAtLaunch, startAtPlay, repeat);
        events.clear();
        List<Integer> plays = new ArrayList<>();
        // Each play either gets an ad, closed by a touch on the close view, or goes straight to
        // its radio; either way that radio's canPlayRadio must be the last event and the player
        // must be visible again.
        for (int play = 1; play <= 8; play++) {
            if (audio.launchAudioAd(new UneRadio("radio" + play))) {
                plays.add(play);
                // A down, move and up sequence makes the button register a click, since the click
                // fires on the up that follows a down.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    close.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
                }
            }
            assertEquals(events.size() - 1, events.indexOf("canPlayRadio radio" + play));
            assertEquals(View.VISIBLE, player.getVisibility());
        }
        return plays;
    }

    @Test
    public void instreamaticPlayCountRuleGatesAndCloseButton() {
        // Start at play 2 with repeat 3: plays 2, 5 and 8 get an ad.
        assertEquals(List.of(2, 5, 8), instreamaticPlaysWithAnAd(2, 2, 2, 3));
        // With repeat 0 only the first eligible play, play 2, gets an ad.
        assertEquals(List.of(2), instreamaticPlaysWithAnAd(2, 2, 2, 0));
        // adsAtLaunch 0 turns ads off altogether.
        assertEquals(List.of(), instreamaticPlaysWithAnAd(2, 0, 1, 1));
        // Launch 1 comes before launch 2, from which ads begin, so no play gets one.
        assertEquals(List.of(), instreamaticPlaysWithAnAd(1, 2, 1, 1));
    }

    @Test
    public void aTargetSpotAdPlaysAndItsSkipControlHandsTheRadioOver() throws Exception {
        MyTargetSpotAudio targetSpot = targetSpot(withAd, 2, 1, 0);
        assertTrue(targetSpot.launchAudioAd(radio));
        assertEquals(View.VISIBLE, view.getVisibility());
        // The skip delay is 5 s: the control is still hidden at 4 s, appears at 5 s, and the click
        // hands the radio back with true.
        idleFor(4000);
        assertEquals(View.GONE, view.skip.getVisibility());
        idleFor(1000);
        assertTrue(view.skip.performClick());

        assertEquals(List.of("launchPlaying", "canPlayRadio Athina true"), events);
        assertFalse(targetSpot.isPlaying());
    }

    @Test
    public void targetSpotCompletionPlayerErrorNoFillAndRequestFailure() throws Exception {
        // The first ad plays its full 10 s and the radio comes back with true.
        targetSpot(withAd, 2, 1, 0).launchAudioAd(radio);
        idleFor(10_000);
        ad = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        // The next targetSpot call registers this ad, which fails at 500 ms; after 1000 ms the
        // error has fired and the radio comes back with false.
        ad.scheduleErrorAtOffset(500, 1, 0);
        targetSpot(withAd, 2, 1, 0).launchAudioAd(radio);
        idleFor(1000);
        // An answer with no audio field gives noFill.
        targetSpot("{}", 2, 1, 0);
        // An unparsable answer makes the request fail, which the test expects as "canPlayRadio
        // null false".
        targetSpot("not json", 2, 1, 0);

        assertEquals(List.of("launchPlaying", "canPlayRadio Athina true", "launchPlaying", "canPlayRadio Athina false",
                "noFill", "canPlayRadio null false"), events);
    }

    @Test
    public void targetSpotPlayCountRuleAndNoAdReady() throws Exception {
        MyTargetSpotAudio targetSpot = targetSpot(withAd, 2, 2, 3);
        List<Integer> playsWithAnAd = new ArrayList<>();
        for (int play = 1; play <= 8; play++) {
            // Forcing isReady before each play leaves the decision to the play-count rule alone:
            // start 2 and repeat 3 give plays 2, 5 and 8.
            targetSpot.isReady = true; // an ad loaded for each play
            if (targetSpot.launchAudioAd(radio)) {
                playsWithAnAd.add(play);
                view.skip.performClick();
            }
        }
        assertEquals(List.of(2, 5, 8), playsWithAnAd);

        events.clear();
        // At launch 1 no ad is loaded or played, and the radio comes back at once with false.
        assertFalse(targetSpot(withAd, 1, 1, 0).launchAudioAd(radio));
        assertEquals(List.of("canPlayRadio Athina false"), events);
    }
}
