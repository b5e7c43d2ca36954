/* Audience Network SDK stand-in (an ad service):
 * a native ad. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        // This stub never calls onMediaDownloaded, while the real SDK does.
        LoadAdConfig.load(this, placementId, config.listener, () -> { });
    }
}
