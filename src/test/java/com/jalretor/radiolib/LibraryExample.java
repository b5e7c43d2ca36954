/*
 * Runs the host's library wrappers under Robolectric and prints each listener call they make, also
 * recording it in calls. printer builds a listener for any callback interface through Recorder,
 * tagged with a name. idleFor advances the main looper's clock so that posted and delayed work
 * runs. The four tests drive an iTunes lookup against a local server, Instreamatic audio and
 * rewarded ads, a TargetSpot ad served from stub files, and a Facebook mediation slot; they print
 * rather than assert.
 */
package com.jalretor.radiolib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.instreamatic.adman.Adman;
import com.jalretor.radiolib.audio_ads.MyInstreamaticAudio;
import com.jalretor.radiolib.audio_ads.MyInstreamaticReward;
import com.jalretor.radiolib.audio_ads.MyTargetSpotAudio;
import com.jalretor.radiolib.objet.UneRadio;
import com.jalretor.radiolib.utils.WsApiBase;
import com.jalretor.radiolib.wrapper.WrapperITunes;
import com.obtalin.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.obtalin.ravenesslibrary.gestionapp.mediation.Mediation;
import com.obtalin.ravenesslibrary.gestionapp.mediation.MyFacebook;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The library classes at work in the host, each printing what happens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /**
     * One activity per test instance serves as context, and its AudioManager is shared by the
     * audio wrappers.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AudioManager audioManager = activity.getSystemService(AudioManager.class);
    /**
     * Every field keeps its Java default (false or 0) until a test sets it.
     */
    final ParamGestionApp param = new ParamGestionApp();
    final List<String> calls = new ArrayList<>();

    <T> T printer(Class<T> type, String name) {
        // Each call is printed and then appended to calls, so a test can wait on the size of the
        // list.
        return Recorder.listener(type, call -> {
            System.out.println(name + ": " + call);
            calls.add(call);
        });
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void iTunesLookup() throws Exception {
        // Needs a server at localhost port 8089 that answers the search path; GR is the country
        // code sent with each query.
        WrapperITunes wrapper = new WrapperITunes(new WsApiBase("http://localhost:8089/"), "GR");
        wrapper.setOnEvent(printer(WrapperITunes.OnEventDataReceived.class, "iTunes"));
        for (String title : new String[]{"Ta dilina", "Never heard of it"}) {
            // Noting the size before each lookup lets idleUntil wait for that lookup's own
            // callback, so the two answers print in order.
            int before = calls.size();
            wrapper.execute("Radio Athina", title);
            Recorder.idleUntil(() -> calls.size() > before);
        }
    }

    @Test
    public void instreamaticAds() {
        // Enables audio ads with site id 1, starting at the first play.
        param.AUDIO_ADS_ENABLED = true;
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 1;
        param.AUDIO_ADS_START_AT_X_PLAY = 1;
        MyInstreamaticAudio audio = new MyInstreamaticAudio(activity, activity, new FrameLayout(activity), 1, new View(activity), null, param, audioManager);
        audio.setOnEventAudio(printer(MyInstreamaticAudio.OnEventAudio.class, "Instreamatic audio"));
        audio.launchAudioAd(new UneRadio("Radio Athina"));
        audio.launchAudioAd(new UneRadio("Radio Thessaloniki")); // plays after the ad
        // Advancing by Adman.DURATION_MS lets the running ad finish before the rewarded ad starts.
        idleFor(Adman.DURATION_MS);
        new MyInstreamaticReward(activity, new FrameLayout(activity), null, param, audioManager,
                printer(MyInstreamaticReward.OnEventReward.class, "Instreamatic reward")).launchAd();
        idleFor(Adman.DURATION_MS);
    }

    @Test
    public void targetSpotAd() throws Exception {
        param.AUDIO_ADS_ENABLED = true;
        param.AUDIO_ADS_START_AT_X_PLAY = 1;
        param.AUDIO_ADS_SKIP_IN_X_SEC = 5;
        // the host's part: its MediaPlayer plays the ad for 15 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File("stubs/targetspot/ad.wav").toURI().toString()),
                new ShadowMediaPlayer.MediaInfo(15_000, 0));
        TargetSpotView view = new TargetSpotView(activity);
        MyTargetSpotAudio targetSpot = new MyTargetSpotAudio(activity, 1, param, audioManager,
                new TargetSpotRequest(new File("stubs/targetspot/ad.json").toURI().toString()), view, printer(MyTargetSpotAudio.OnEventAudio.class, "TargetSpot"));
        // Waits until the stub answer has been read and an ad is loaded.
        Recorder.idleUntil(() -> targetSpot.isReady);
        targetSpot.launchAudioAd(new UneRadio("Radio Athina"));
        // Five seconds matches AUDIO_ADS_SKIP_IN_X_SEC, so the printed check shows whether the
        // skip control appeared on time.
        idleFor(5000);
        System.out.println("TargetSpot: skip shown after 5 s: " + (view.skip.getVisibility() == View.VISIBLE));
        // The click stops the 15 s ad early through the skip path.
        view.skip.performClick();
    }

    @Test
    public void facebookSlot() {
        param.FACEBOOK_INTER_AT_LAUNCH = true;
        // Slot 1 gets distinct banner, interstitial and native ids, with the launch interstitial
        // option set.
        MyFacebook facebook = new MyFacebook(new GestionPub(), 1, activity, "b-id", "i-id", "n-id", param);
        facebook.setOnEvent(printer(Mediation.OnEvent.class, "Facebook"));
        LinearLayout layout = new LinearLayout(activity);
        facebook.launchBanner(layout);
        facebook.requestInter();
        facebook.getNative(false);
        // Running the work that is already queued delivers the loads before the banners are
        // counted.
        idleFor(0);
        System.out.println("Facebook: banners shown: " + layout.getChildCount() + ", showInter: " + facebook.showInter());
        // A second pass delivers the callbacks that follow showInter.
        idleFor(0);
    }
}
