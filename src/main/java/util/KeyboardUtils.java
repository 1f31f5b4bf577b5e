package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The keyboard is taken as shown when the visible part of the window is
 * more than a quarter of the window's height shorter than the window.
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The listener hears each change between shown and hidden, with the keyboard's last height
     * in pixels.
     */
    public static void addListener(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            final Rect visible = new Rect();
            boolean shown = false;
            int keyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visible);
                int windowHeight = decorView.getRootView().getHeight();
                int hidden = windowHeight - visible.bottom;
                boolean nowShown = windowHeight > 0 && hidden > windowHeight / 4;
                if (nowShown) {
                    keyboardHeight = hidden;
                }
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
        });
    }
}
