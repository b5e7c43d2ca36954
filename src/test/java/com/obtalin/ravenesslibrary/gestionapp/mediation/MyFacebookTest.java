/*
 * Checks the Facebook mediation slot under Robolectric, recording each Mediation.OnEvent call as
 * text in events. facebook builds a slot on a fresh activity, which takes the screen qualifiers in
 * force at that moment, and uses one id for banner, interstitial and native. Every slot in a test
 * shares one GestionPub. idle runs the main looper's pending work so that queued callbacks arrive
 * before the assertions.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.selridex.grece.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFacebookTest {

    final GestionPub gestionPub = new GestionPub();
    final ParamGestionApp param = new ParamGestionApp();
    final LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
    final List<String> events = new ArrayList<>();

    /** A slot whose three ids are id, on an activity of the current screen. */
    MyFacebook facebook(int num, String id) {
        // Building the activity here means RuntimeEnvironment.setQualifiers affects only the slots
        // made after it.
        MyFacebook facebook = new MyFacebook(gestionPub, num, Robolectric.buildActivity(Activity.class).setup().get(), id, id, id, param);
        facebook.setOnEvent(Recorder.listener(Mediation.OnEvent.class, events::add));
        return facebook;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerInterstitialAndNative() {
        MyFacebook facebook = facebook(1, "id");
        facebook.launchBanner(layout);
        facebook.requestInter();
        facebook.getNative(true);
        idle();
        // After idle the banner view sits in the layout and the loaded interstitial can be shown;
        // its display and close arrive on the next idle.
        assertEquals(facebook.adView, layout.getChildAt(0));
        assertTrue(facebook.showInter());
        idle();
        // Slot 2's native ad arrives wrapped as ObjRecyclerViewFacebook2 rather than
        // ObjRecyclerViewFacebook1.
        facebook(2, "id").getNative(false);
        idle();

        assertEquals(List.of("onInterLoaded", "nativeAd true 1xObjRecyclerViewFacebook1", "onInterDisplayed", "onInterClosed",
                "onInterLoaded", "nativeAd false 1xObjRecyclerViewFacebook2"), events);
    }

    @Test
    public void bannerSizeInterAtLaunchOnceAndEmptyIds() {
        MyFacebook narrow = facebook(1, "id");
        narrow.launchBanner(layout);
        // w480dp makes later slots see a 480 dp wide screen, so the wide slot's banner is 90 high
        // where the narrow one's is 50.
        RuntimeEnvironment.setQualifiers("w480dp");
        MyFacebook wide = facebook(1, "id");
        wide.launchBanner(layout);
        // No interstitial was requested for this slot, so showInter returns false.
        assertFalse(wide.showInter());
        assertEquals(50, narrow.adView.getMinimumHeight());
        assertEquals(90, wide.adView.getMinimumHeight());

        param.FACEBOOK_INTER_AT_LAUNCH = true;
        // With a loading screen up and the launch option on, the expected events show a single
        // onInterDisplayedAtLaunch across these slots, which share gestionPub.
        gestionPub.hasLoading = true;
        narrow = facebook(1, "id");
        narrow.requestInter();
        idle();
        // atLaunch holds while hasLoading is set.
        assertTrue(narrow.atLaunch());
        gestionPub.hasLoading = false;
        facebook(2, "id").requestInter();
        idle();
        narrow.requestInter();
        idle();

        // Empty ids make each request fail at once, with no idle needed: a banner error, an
        // interstitial error, and a native error carrying the slot's message.
        facebook(1, "").launchBanner(layout);
        facebook(1, "").requestInter();
        facebook(1, "").getNative(false);
        assertEquals(List.of("onInterLoaded", "onInterLoaded", "onInterDisplayedAtLaunch", "onInterDisplayed", "onInterClosed",
                "onInterLoaded", "onInterLoaded", "onBannerError", "onInterError", "onNativeError false pas native_id facebook 1"), events);
    }
}
