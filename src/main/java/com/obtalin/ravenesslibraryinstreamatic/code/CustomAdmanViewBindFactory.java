package com.obtalin.ravenesslibraryinstreamatic.code;

import android.view.View;

import com.instreamatic.adman.view.AdmanViewType;
import com.instreamatic.adman.view.core.AdmanViewBindFactory;

import java.util.Map;

/** The app's own ad view: container holds it, bindings give the id of each part in it. */
public class CustomAdmanViewBindFactory extends AdmanViewBindFactory {

    Map<AdmanViewType, Integer> bindings;

    public CustomAdmanViewBindFactory(View container, Map<AdmanViewType, Integer> bindings) {
        this.container = container;
        this.bindings = bindings;
    }

    @Override
    public Map<AdmanViewType, Integer> getBindings() {
        return bindings;
    }
}
