package common;

import android.content.Context;
import android.content.SharedPreferences;

import app.common2.AppContext;

/**
 * The user's favourites, kept in their own preferences file. They belong to the signed-in org, so
 * clearing the org-related config (logout) clears them.
 */
public class FavoriteStore {

    public static final FavoriteStore INSTANCE = new FavoriteStore();

    public static final String PREF_NAME = "favorite_store";

    public SharedPreferences getPreferences() {
        return AppContext.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void clearFavorites() {
        getPreferences().edit().clear().apply();
    }
}
