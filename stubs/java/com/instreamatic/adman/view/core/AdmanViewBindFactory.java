/* Stand-in for Instreamatic's Adman SDK (an ad service): the ad's view and its parts' ids. */
package com.instreamatic.adman.view.core;

import android.view.View;

import com.instreamatic.adman.view.AdmanViewType;

import java.util.Map;

public abstract class AdmanViewBindFactory {

    public View container;

    public abstract Map<AdmanViewType, Integer> getBindings();
}
