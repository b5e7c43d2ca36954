/* Audience Network SDK stand-in (an ad service):
 * what a load is given, and the load: with a placement id the ad fills on the main looper, else
 * it gets an error there. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {

    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    static void load(Ad ad, String placementId, AdListener listener, Runnable onFilled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                listener.onError(ad, new AdError("Invalid placement id"));
            } else {
                onFilled.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
