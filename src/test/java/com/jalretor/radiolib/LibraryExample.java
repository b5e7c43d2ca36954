package com.jalretor.radiolib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.instreamatic.adman.Adman;
import com.jalretor.radiolib.audio_ads.MyInstreamaticAudio;
import com.jalretor.radiolib.audio_ads.MyInstreamaticReward;
import com.jalretor.radiolib.objet.UneRadio;
import com.jalretor.radiolib.utils.WsApiBase;
import com.jalretor.radiolib.wrapper.WrapperITunes;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.selridex.grece.MainLooper;
import com.selridex.grece.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The library classes at work in the host, each printing what happens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    int answers;

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final AudioManager audioManager = activity.getSystemService(AudioManager.class);
    final ParamGestionApp param = new ParamGestionApp();

    void print(String line) {
        System.out.println(line);
    }

    @Test
    public void iTunesLookup() throws Exception {
        WrapperITunes wrapper = new WrapperITunes(new WsApiBase("http://localhost:8090/"), "GR");
        wrapper.setOnEvent(Recorder.listener(WrapperITunes.OnEventDataReceived.class, line -> {
            print("iTunes: " + line);
            answers++;
        }));
        for (String title : new String[]{"Ta dilina", "Never heard of it"}) {
            int before = answers;
            wrapper.execute("Radio Athina", title);
            MainLooper.idleUntil(() -> answers > before);
        }
    }

    @Test
    public void instreamaticAds() {
        param.AUDIO_ADS_ENABLED = true;
        param.AUDIO_ADS_INSTREAMTIC_SITE_ID = 1;
        param.AUDIO_ADS_START_AT_X_PLAY = 1;
        MyInstreamaticAudio audio = new MyInstreamaticAudio(activity, activity, new FrameLayout(activity), 1, new View(activity), null, param, audioManager);
        audio.setOnEventAudio(Recorder.listener(MyInstreamaticAudio.OnEventAudio.class, line -> print("Instreamatic audio: " + line)));
        for (String nom : new String[]{"Radio Athina", "Radio Thessaloniki"}) {
            print("Instreamatic audio: play " + nom + ", ad=" + audio.launchAudioAd(new UneRadio(nom, "http://localhost/" + nom)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Adman.DURATION_MS));
        new MyInstreamaticReward(activity, new FrameLayout(activity), null, param, audioManager,
                Recorder.listener(MyInstreamaticReward.OnEventReward.class, line -> print("Instreamatic reward: " + line))).launchAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Adman.DURATION_MS));
    }
}
