/*
 * Detects soft-keyboard show, hide and height changes by comparing the root view's height with the
 * window's visible display frame each time the root view lays out. The navigation bar height from
 * the system dimension is used to tell a navigation bar gap from a keyboard gap. The listener is
 * called only when visibility flips, or when the height changes while the keyboard is shown. Each
 * observe call adds another layout listener to the root view and overwrites the stored anchor and
 * listener.
 */
package app.common2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardWatcher {
    public View anchorView;
    public KeyboardListener keyboardListener;
    public int keyboardHeight = 0;
    public boolean heightChanged = false;
    public boolean keyboardVisible = false;
    public int navigationBarHeight = 0;
    public boolean lastVisible = false;

    public interface KeyboardListener {
        public void onKeyboardChanged(boolean isActive, int keyboardHeight, int visibleHeight);
    }

    public SoftKeyboardWatcher() {
    }

    /**
     * Reads the platform navigation_bar_height dimension in pixels. If the identifier is not
     * found, getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int queryNavigationBarHeight(Context context) {
        if (context == null)
            return 0;
        Resources res = context.getResources();
        int height = 0;
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        height = res.getDimensionPixelSize(id);
        return height;
    }
    public void observe(final View anchor, final KeyboardListener listener) {
        if (anchor == null || listener == null) {
            return;
        }
        final View rootView = anchor.getRootView();
        if (rootView == null) {
            return;
        }
        this.navigationBarHeight = queryNavigationBarHeight(anchor.getContext());
        this.anchorView = anchor;
        this.keyboardListener = listener;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int availableHeight = rootView.getHeight();
                Rect visibleDisplayFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                // The field keyboardVisible ends up recording whether the bottom gap equals the
                // navigation bar height: a gap of exactly that height sets it, a zero gap clears
                // it, and any other gap leaves the previous value. It is used only to pick
                // navigationBarFix below.
                int cha = availableHeight - visibleDisplayFrame.bottom;
                if (cha == SoftKeyboardWatcher.this.navigationBarHeight) {
                    SoftKeyboardWatcher.this.keyboardVisible = true;
                } else if (availableHeight - visibleDisplayFrame.bottom == 0) {
                    SoftKeyboardWatcher.this.keyboardVisible = false;
                }

                boolean keyboardVisible = false;
                int calculatedKeyboardHeight = 0;
                int navigationBarFix = SoftKeyboardWatcher.this.keyboardVisible ? SoftKeyboardWatcher.this.navigationBarHeight : 0;
                // Example: root height 2000, navigation bar 120 with the field set, visible bottom
                // 1100 gives 1880 > 1100, so the keyboard is shown with height 780. A visible
                // bottom of 1880 is not smaller, so the keyboard counts as hidden with height 0.
                if ((availableHeight - navigationBarFix) > visibleDisplayFrame.bottom) {
                    calculatedKeyboardHeight = (availableHeight - navigationBarFix) - visibleDisplayFrame.bottom;
                    keyboardVisible = true;
                    if (SoftKeyboardWatcher.this.keyboardHeight != calculatedKeyboardHeight) {
                        SoftKeyboardWatcher.this.heightChanged = true;
                        SoftKeyboardWatcher.this.keyboardHeight = calculatedKeyboardHeight;
                    } else {
                        SoftKeyboardWatcher.this.heightChanged = false;
                    }
                }

                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // heightChanged is updated only while shown, so a hide is reported through the
                // visibility flip alone.
                if (SoftKeyboardWatcher.this.lastVisible != keyboardVisible
                        || (keyboardVisible && SoftKeyboardWatcher.this.heightChanged)) {
                    if (listener != null) {
                        // The third value is the anchor's bottom on screen minus the visible
                        // bottom. For example, anchor top 1500 and height 100 against a visible
                        // bottom of 1100 gives 500 pixels of overlap; a negative value means the
                        // anchor is fully visible.
                        listener.onKeyboardChanged(keyboardVisible, calculatedKeyboardHeight, location[1] + anchor.getHeight() - visibleDisplayFrame.bottom);
                    }
                    SoftKeyboardWatcher.this.lastVisible = keyboardVisible;
                }
            }
        });
    }


    /**
     * Hides the input method attached to the view's window token. It does nothing for a null view.
     */
    public static void hideKeyboard(View targetView) {
        if (targetView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }
}
