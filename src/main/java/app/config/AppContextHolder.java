/*
 * Lazily created shared holder for an application Context and a logged-in flag, whose public
 * fields the setters assign directly.
 */
package app.config;

import android.content.Context;

public class AppContextHolder {
    public static AppContextHolder instance;
    public static AppContextHolder getInstance() {
        // Created on first access and reused on every later call.
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    public Context appContext;
    public boolean loggedIn;

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setAppContext(Context context) {
        this.appContext = context;
    }
}
