package app.common2;

import preference.PreferenceBase;

public class WebPreferences extends PreferenceBase {

    @Override
    public String getPrefName() {
        return "ECloudWeb_pref";
    }


}
