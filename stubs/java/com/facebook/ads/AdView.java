/* Audience Network SDK stand-in (an ad service):
 * a banner, a plain view of the banner's height. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        LoadAdConfig.load(this, placementId, config.listener, () -> { });
    }
}
