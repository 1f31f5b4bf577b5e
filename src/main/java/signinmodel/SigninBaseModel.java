package signinmodel;

import android.content.Context;

import app.basemodel.BaseModel2;
import app.util.PreferenceUtils2;

/**
 * Base of the sign-in models: the module's preferences (signin_preferences: orgid, userid,
 * username, ...) under the names the models use.
 */
public class SigninBaseModel extends BaseModel2 {

    public Object getSpValue(Context context, String key, Object defaultValue) {
        return PreferenceUtils2.getPreference(context, key, defaultValue);
    }

    public Object getPreference(Context context, String key, Object defaultValue) {
        return PreferenceUtils2.getPreference(context, key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        return (String) PreferenceUtils2.getPreference(context, key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        PreferenceUtils2.putPreference(context, key, value);
    }
}
