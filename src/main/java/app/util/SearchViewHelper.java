/*
 * Makes a SearchView's search plate background transparent by reading its private mSearchPlate
 * field through reflection; any failure is logged and leaves the view unchanged.
 */
package app.util;

import android.graphics.Color;
import android.view.View;

import java.lang.reflect.Field;

public class SearchViewHelper {

    public static void hideSearchPlate(View searchView) {
        if (searchView != null) {
            try {
                Field field = searchView.getClass().getDeclaredField("mSearchPlate");
                field.setAccessible(true);
                View mSearchPlate = (View) field.get(searchView);
                mSearchPlate.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
