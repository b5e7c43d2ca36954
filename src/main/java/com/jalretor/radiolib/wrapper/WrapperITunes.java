/*
 * Looks up a song through a WsApiBase call on a background AsyncTask and hands the result to a
 * registered listener on the UI thread. execute stores the radio name and title, which the task
 * reads when it runs. A busy flag lets only one lookup run at a time. onPostExecute reports either
 * OnError with the exception message or OnGetData with the ChansonITunes, then clears the flag.
 */
package com.jalretor.radiolib.wrapper;

import android.os.AsyncTask;

import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.utils.WsApiBase;

public class WrapperITunes {
    protected OnEventDataReceived onEventData = null;
    String nomRadio;
    String title;
    /**
     * True from execute until onPostExecute finishes; while set, further execute calls are
     * dropped, not queued.
     */
    boolean chargementEnCours = false;
    String CODE_PAYS = "";
    public WsApiBase wsApi;

    public WrapperITunes(WsApiBase ws, String pays) {
        CODE_PAYS = pays;
        wsApi = ws;
    }

    public void execute(String nomRadio, String title) {
        // The arguments are stored in fields before the task starts because doInBackground reads
        // nomRadio and title from them, not from task parameters.
        if (!chargementEnCours) {
            this.nomRadio = nomRadio;
            this.title = title;
            chargementEnCours = true;
            new WsApiAsync().execute();
        }
    }

    public void setOnEvent(OnEventDataReceived e) {
        onEventData = e;
    }


    private class WsApiAsync extends AsyncTask<String, Void, String> {

        ChansonITunes chanson = new ChansonITunes();
        String errorMessage="";
        boolean error = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            try {

                // Runs off the UI thread. If getChanson throws, chanson keeps the empty
                // ChansonITunes it was created with.
                chanson = wsApi.getChanson(CODE_PAYS,nomRadio,title);

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage =e.getMessage();
                error=true;
            }
            // The return value goes unused; onPostExecute reads the chanson, error and
            // errorMessage fields instead.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                // Exception.getMessage() may be null, so OnError always receives a non-null
                // string.
                if(errorMessage==null) errorMessage ="";
                if(error){
                    onEventData.OnError(errorMessage);

                }else{
                    if (onEventData != null) {
                        onEventData.OnGetData(chanson);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Cleared only after the callback returns, so an execute call made from inside
            // OnGetData or OnError is still ignored.
            chargementEnCours = false;

        }
    }


    public interface OnEventDataReceived {
        void OnError(String exception);
        void OnGetData(ChansonITunes result);
    }
}
