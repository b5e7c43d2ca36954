/*
 * Answers the questions the inherited GCM instance ID listener asks: country code and notification
 * sender URL come from string resources, and the device identifier is read through a database
 * link.
 */
package com.selridex.gcm;

import com.selridex.grece.R;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;
import com.jalretor.radiolib.gcm.GcmInstanceIDListenerServiceAbstract;

public class GcmInstanceIDListenerService extends GcmInstanceIDListenerServiceAbstract {

    @Override
    public String getCodePays() {
        return getContext().getString(R.string.code_pays);
    }

    @Override
    public String getUrlNotifSender() {
        return  getContext().getString(R.string.url_sender_notif);
    }

    @Override
    public String getUrlPodcast() {
        return "";
    }

    @Override
    public String getIdentifiant() {
        // Each call opens a new MyBdd and MyBddParam over its link before asking for the UUID
        // identifier.
        return new MyBddParam(new MyBdd(getContext()).getLink()).getIdentifiantUuid(getContext());
    }

}
