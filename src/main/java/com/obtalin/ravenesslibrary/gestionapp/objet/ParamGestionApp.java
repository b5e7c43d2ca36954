package com.obtalin.ravenesslibrary.gestionapp.objet;

/** The app's parameters, as the app's settings give them. */
public class ParamGestionApp {
    public boolean AUDIO_ADS_ENABLED;
    public int AUDIO_ADS_INSTREAMTIC_SITE_ID;
    public int AUDIO_ADS_ENABLED_AT_X_LAUNCH;
    public int AUDIO_ADS_START_AT_X_PLAY;
    public int AUDIO_ADS_START_AT_X_PLAY_REPEAT;
    public int AUDIO_ADS_SKIP_IN_X_SEC;
    public boolean FACEBOOK_INTER_AT_LAUNCH;
}
