package app.common2;

import android.content.Context;

import util.PreferenceBase;

public class WebPreferences extends PreferenceBase {

    @Override
    public String getPrefName() {
        return "ECloudWeb_pref";
    }

    /**
     * Opens the web preference store, so that it is loaded before the next web page reads it.
     */
    public void init(Context context) {
        getPreferences(context);
    }


}
