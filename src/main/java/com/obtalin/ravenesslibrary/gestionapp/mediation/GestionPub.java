package com.obtalin.ravenesslibrary.gestionapp.mediation;

/** The state that the mediation slots share. */
public class GestionPub {
    /** One slot has shown (or tried) the interstitial at launch. */
    public boolean interAtLaunchDone = false;
    /** A loading screen is up. */
    public boolean hasLoading = false;
}
