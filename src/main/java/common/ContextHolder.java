package common;

import android.content.Context;

import app.common2.AppContext;

/** The application context, for code that has no context of its own at hand. */
public class ContextHolder {
    public static Context getContext() {
        return AppContext.getApplication();
    }
}
