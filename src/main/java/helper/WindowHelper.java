package helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Window styles for full-screen pages.
 */
public class WindowHelper {

    /**
     * Lays the page out under a transparent status bar.
     */
    public static class WindowStyler {

        public static void apply(Activity activity) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
