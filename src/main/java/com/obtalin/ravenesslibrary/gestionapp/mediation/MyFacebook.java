/*
 * Wraps the Audience Network ads SDK as one Mediation provider for banners, interstitials and
 * native ads. The constructor reads the launch-interstitial setting, registers test devices and
 * initializes the SDK. Each request method rejects an empty placement id with an ExceptionBase and
 * starts an async load. Its results reach the shared onEvent listener through SDK callbacks.
 * Interstitials reload themselves after each dismissal. The first interstitial loaded can be shown
 * at once, depending on flags shared with GestionPub.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook1;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerViewFacebook2;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class MyFacebook extends Mediation {
    String bannerId;
    String interId;
    String native_id;
    int num;
    /**
     * Starts from param.FACEBOOK_INTER_AT_LAUNCH and is set to false after the first launch-time
     * show attempt, so that attempt happens at most once per instance.
     */
    boolean launchInterAtLaunch;
    AdView adView;
    InterstitialAd interstitialAd;
    GestionPub gestionPub;
    public MyFacebook(GestionPub gestionPub, int num,Activity activity, String bannerId, String interId,String native_id, ParamGestionApp param) {
        super(activity, param);
        launchInterAtLaunch =param.FACEBOOK_INTER_AT_LAUNCH;
        this.bannerId = bannerId;
        this.interId = interId;
        this.gestionPub =gestionPub;
        this.native_id = native_id;
        this.num = num;
        Log.i("MY_DEBUG", "MyFacebook " + num+": bannerId="+this.bannerId+" interId="+this.interId+" native_id="+native_id+ " launchInterAtLaunch=" + launchInterAtLaunch);

        // These device ids are registered with the SDK as test devices before initialization, so
        // those devices receive test ads.
        AdSettings.addTestDevice("b1b17093-90f3-4491-9598-ac2f0fffe837");
        AdSettings.addTestDevice("7a518637-40a9-44da-b080-a8b203c26293");
        AdSettings.addTestDevice("0116c18c-b2c2-463a-b742-34ac434c83c9");
        AdSettings.addTestDevice("d079211d-f593-48bd-84b4-ebfe8ebaba6a");
        AdSettings.addTestDevice("afae140a-1c62-4059-81d9-ca30d481d912");
        AdSettings.addTestDevice("7296d473-30c1-4e7e-8b6d-2d37e97b5790");
        AdSettings.addTestDevice("1d86609c-5587-450a-942e-95e5c343e731");

        AudienceNetworkAds.initialize(activity);
    }

    @Override
    public boolean atLaunch() {
        return launchInterAtLaunch;
    }

    /**
     * Holds the most recent native ad that loaded, set only in onAdLoaded after the identity
     * check.
     */
    public NativeAd  nativeAdLoaded =null;
    @Override
    public void getNative(boolean isForNativeInter){
        Log.i("MY_DEBUG","MyFacebook "+num+" getNative isForNativeInter="+isForNativeInter);
        try{
            // An empty id is turned into an ExceptionBase so that it reaches onNativeError through
            // the catch below, just as a load failure would.
            if (native_id.equals("")) throw new ExceptionBase("pas native_id facebook " + num);
            final NativeAd nativeAd = new NativeAd(mContext, native_id);
            NativeAdListener l= new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("MY_DEBUG", "MyFacebook "+num+" Native ad finished downloading all assets.");
                }
                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.e("MY_DEBUG", "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onError="+adError.getErrorMessage());
                    onEvent.onNativeError(isForNativeInter,adError.getErrorMessage());
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG","MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onAdLoaded");

                    // Only the callback for this exact NativeAd instance is accepted; any other ad
                    // or a null ad is reported as a native error with an empty message.
                    if (ad == null || ad != nativeAd) {
                        onEvent.onNativeError(isForNativeInter,"");
                        return;
                    }

                    nativeAdLoaded = nativeAd;
                    ObjRecyclerViewAbstract obj;
                    // num chooses the row type: 1 gives ObjRecyclerViewFacebook1, and any other
                    // value gives ObjRecyclerViewFacebook2.
                    if(num==1){
                        obj= new ObjRecyclerViewFacebook1();
                    }else{
                        obj= new ObjRecyclerViewFacebook2();
                    }
                    obj.adNative =nativeAdLoaded;
                    List<ObjRecyclerViewAbstract> list = new ArrayList<>() ;
                    list.add(obj);
                    // The listener always receives a single-element list wrapping the loaded ad.
                    onEvent.nativeAd(isForNativeInter,list);
                }
                @Override
                public void onAdClicked(Ad ad) {
                    onEvent.onClickNative();
                }
                @Override
                public void onLoggingImpression(Ad ad) { }
            };

            // Returns before loading ends; success or failure arrives later through listener l.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(l).build());
            Log.i("MY_DEBUG","MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" loadAd");

        }catch(ExceptionBase e){
            if (onEvent != null)onEvent.onNativeError(isForNativeInter,e.getMessage());
        }catch(Exception e){
            Log.e("MY_DEBUG","MyFacebook "+num+" Native  isForNativeInter="+isForNativeInter+"  Exception:"+e.getMessage());
            if (onEvent != null)onEvent.onNativeError(isForNativeInter,e.getMessage());
        }
    }
    @Override
    public void launchBanner(final LinearLayout layout) {
        Log.i("MY_DEBUG","MyFacebook "+num +" launchBanner");

        try{
            if (bannerId.equals(""))throw new ExceptionBase("MyFacebook  " + num+ " pas d'bannerEnabled facebook");

            // The height follows the available width: where 728 or 480 fits, the 90-pixel banner
            // is used; otherwise the 50-pixel one.
            if (canFit(728)) {
                adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
            } else if (canFit(480)) {
                adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_90);
            } else {
                adView = new AdView(mContext, bannerId, AdSize.BANNER_HEIGHT_50);
            }
            AdListener l = new AdListener() {
                @Override
                public void onError(Ad ad, AdError e) {
                    Log.e("MY_DEBUG","launchBanner MyFacebook "+num+" onError:"+e.getErrorMessage());
                    if (onEvent != null)  onEvent.onBannerError();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG","launchBanner MyFacebook "+num+" onAdLoaded");
                    // Clears the container first so that it holds only the newly loaded banner,
                    // replacing any earlier ad view.
                    layout.removeAllViews();
                    layout.addView(adView);
                }
                @Override
                public void onAdClicked(Ad ad) {
                    Log.i("MY_DEBUG","launchBanner MyFacebook "+num+" onAdClicked");

                    onEvent.onClickBanner();
                }
                @Override
                public void onLoggingImpression(Ad ad) { }
            };

            adView.loadAd(adView.buildLoadAdConfig().withAdListener(l).build());

        }catch (ExceptionBase o){
            Log.e("MY_DEBUG","launchBanner MyFacebook "+num+" Exception:"+o.getMessage());
            if (onEvent != null)  onEvent.onBannerError();
        }catch (Exception e){
            Log.e("MY_DEBUG","launchBanner MyFacebook "+num+" Exception:"+e.getMessage());
            e.printStackTrace();
            if (onEvent != null)  onEvent.onBannerError();
        }

    }

    @Override
    public void requestInter() {
        Log.i("MY_DEBUG","MyFacebook "+num +" launchInter");

        try{
            // An empty id skips creating the interstitial and reports onInterError through the
            // ExceptionBase catch.
            if (interId.equals(""))throw new ExceptionBase("MyFacebook  " + num+"pas d'interEnabled facebook");
            // Each call replaces the interstitialAd field, so showInter always acts on the latest
            // requested ad.
            interstitialAd = new InterstitialAd(mContext, interId);

            InterstitialAdListener l = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (onEvent != null) onEvent.onInterDisplayed();
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (onEvent != null) onEvent.onInterClosed();
                    // After every dismissal a new interstitial is requested, so one is kept
                    // preloaded for the next showInter.
                    requestInter();
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG","MyFacebook "+num+ " launchInter onError="+adError.getErrorMessage());
                    if (onEvent != null) onEvent.onInterError();

                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG","MyFacebook "+num+ " launchInter onAdLoaded launchInterAtLaunch="+launchInterAtLaunch+" gestionPub.interAtLaunchDone="+gestionPub.interAtLaunchDone);
                    if (onEvent != null) onEvent.onInterLoaded();
                    // The launch interstitial is shown only if this provider wants it, no other
                    // provider has done it yet (gestionPub.interAtLaunchDone) and
                    // gestionPub.hasLoading is false.
                    if (launchInterAtLaunch && !gestionPub.interAtLaunchDone && !gestionPub.hasLoading) {
                        Log.i("MY_DEBUG", "MyFacebook " + num + ": launchInterAtLaunch showInter");
                        if (showInter() && onEvent != null) {
                            onEvent.onInterDisplayedAtLaunch();
                        }
                        // Both flags are set whether or not showInter succeeded, so neither this
                        // provider nor the others try a launch interstitial again.
                        launchInterAtLaunch = false;
                        gestionPub.interAtLaunchDone= true;

                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                    onEvent.onClickInter();
                }
                @Override
                public void onLoggingImpression(Ad ad) { }
            };

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(l).build());

        }catch (ExceptionBase e){
            if (onEvent != null) onEvent.onInterError();
        }catch (Exception e){
            Log.e("MY_DEBUG","MyFacebook "+num+ " launchBanner Exception:"+e.getMessage());
            if (onEvent != null) onEvent.onInterError();
        }
    }
    @Override
    public boolean showInter(){
        // Returns false without showing anything if no request was made or the ad has not finished
        // loading.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            Log.i("MY_DEBUG", "MyFacebook" + num + " .showInter.true");
            return true;
        }

        Log.i("MY_DEBUG", "MyFacebook" + num + " .showInter.false");
        return false;
    }
}
