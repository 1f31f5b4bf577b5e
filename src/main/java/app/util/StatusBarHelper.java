/*
 * Colors an activity's status bar after first darkening the requested color by a given level.
 */
package app.util;

import android.app.Activity;
import android.view.WindowManager;

import com.telrolia.module_signin.R;

public class StatusBarHelper {

    public static final int titleBarId = R.id.o0;

    public static final int backIconId = R.id.p0;

    public static void setStatusBar(Activity activity, int statusBarColor,
                                    int statusBarTransparentLevel) {
        // The window must draw system bar backgrounds and must not be translucent, or
        // setStatusBarColor has no visible effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(darkenColor(statusBarColor, statusBarTransparentLevel));
    }

    // Scales each RGB channel by (1 - percent / 255) and makes the result opaque.
    public static int darkenColor(int color, int percent) {
        // A level of zero returns the color untouched, alpha included; any other level forces full
        // alpha. Example: 0xFF804020 at level 51 gives p = 0.8 and channels 102, 51 and 26 after
        // rounding, so 0xFF66331A. A level of 255 gives opaque black.
        if (percent == 0) {
            return color;
        }
        float p = 1f - ((float) percent) / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) ((float) red * p + 0.5);
        green = (int) ((float) green * p + 0.5);
        blue = (int) ((float) blue * p + 0.5);
        return 0xff000000 | red << 16 | green << 8 | blue;
    }
}
