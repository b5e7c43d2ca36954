/*
 * Base for one ad network slot: the subclass loads and shows banners, interstitials and native
 * ads, and reports each outcome through the OnEvent listener that the host sets with setOnEvent.
 * The constructor keeps only the activity as context. canFit compares the current screen width in
 * dp with a threshold, so a subclass can pick a banner size from it.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.List;

/** One ad network of the app's ad mediation. */
public abstract class Mediation {

    protected Context mContext;

    protected OnEvent onEvent;

    public Mediation(Activity activity, ParamGestionApp param) {
        this.mContext = activity;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    /** True when the screen is at least widthDp wide. */
    public boolean canFit(int widthDp) {
        // On a 480 dp wide screen canFit(480) is true and canFit(728) is false.
        return mContext.getResources().getConfiguration().screenWidthDp >= widthDp;
    }

    public abstract boolean atLaunch();

    public abstract void getNative(boolean isForNativeInter);

    public abstract void launchBanner(LinearLayout layout);

    public abstract void requestInter();

    public abstract boolean showInter();

    public interface OnEvent {
        void onBannerError();
        void onClickBanner();
        void onInterLoaded();
        void onInterError();
        void onInterDisplayed();
        void onInterDisplayedAtLaunch();
        void onInterClosed();
        void onClickInter();
        /**
         * Hands the loaded native ads over as list items, with isForNativeInter echoing what
         * getNative was asked for.
         */
        void nativeAd(boolean isForNativeInter, List<ObjRecyclerViewAbstract> list);
        void onNativeError(boolean isForNativeInter, String message);
        void onClickNative();
    }
}
