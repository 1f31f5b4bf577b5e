/*
 * Lock-screen activity that shows its layout over the keyguard in full screen, with the status and
 * navigation bars hidden.
 */
package com.telrolia.module_ytinspect.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telrolia.module_ytinspect.R;

/**
 * <pre>
 *     desc   : 锁屏界面
 * </pre>
 */
public class LockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window appear on top of the lock screen and dismiss a keyguard that
        // is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        View decorView = getWindow().getDecorView();
        //隐藏导航栏和状态栏
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Without an immersive flag, the system clears HIDE_NAVIGATION on the first touch, so the
        // bars can come back.
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.ytinspect_activity_lock);
    }
}
