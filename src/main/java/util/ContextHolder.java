package util;

import android.content.Context;

import app.common2.AppContext;

/** The application context, for the inspection patrol's database. */
public class ContextHolder {
    public static Context getContext() {
        return AppContext.getApplication();
    }
}
