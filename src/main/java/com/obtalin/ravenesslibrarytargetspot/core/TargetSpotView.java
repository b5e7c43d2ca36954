package com.obtalin.ravenesslibrarytargetspot.core;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

/** The view shown while a TargetSpot ad plays; its skip control appears after the skip delay. */
public class TargetSpotView extends FrameLayout {

    public final Button skip;

    public TargetSpotView(Context context) {
        super(context);
        skip = new Button(context);
        skip.setText("Skip");
        skip.setVisibility(GONE);
        addView(skip);
    }
}
