/*
 * Shows a full-screen layout above the lock screen, dismissing the keyguard and hiding the status
 * and navigation bars.
 */
package com.telrolia.module_tornezo.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telrolia.module_tornezo.R;

public class LockActivity extends Activity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
            .addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Layout-stable keeps the content size fixed while the bars are hidden; without immersive
        // mode, the hidden navigation bar comes back on the first touch.
        getWindow()
            .getDecorView().
            setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_lock);
    }
}
