/*
 * Base activity that pins the font scale to 1 on newer Android versions and tints the status bar
 * from a theme color string. It owns at most one loading dialog and one message dialog: each show
 * replaces any visible one, and each dismiss listener clears the field only if it still points at
 * its own instance. On destroy it tears down the presenter and both dialogs before the platform
 * call. Page statistics run only when a stored developer flag is set, and event reporting runs on
 * a thread pool.
 */
package com.telrolia.ecloudbase.base;

import dialog.LoadingDialog;
import dialog.MessageDialog;
import app.base.Destroyable;
import statistics.PageStatistics;

import theme.StatusBarTinter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import app.common2.AccountConfig;
import app.common2.AppContext;
import app.common2.EventReporter;
import app.common2.WebViewHelper;

import com.telrolia.ecloudbase.R;

import util.SpUtils;

import app.threadpool.ThreadPoolManager;

/**
 * `T` must implement `Destroyable` so `onDestroy` can release the presenter without knowing its
 * concrete type.
 */
public class BaseActivity<T extends Destroyable> extends AppCompatActivity {
    public final PageStatistics pageStatistics = new PageStatistics();
    public LoadingDialog loadingDialog;
    public MessageDialog messageDialog;
    public T presenter;

    public void showToast(String text) {
        // Uses the application context, so the toast does not hold this activity; nothing is shown
        // once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            Toast.makeText(AppContext.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // `> N` means API 25 and above; for example, a system font scale of 1.3 becomes 1 in the
        // context that is attached. API 24 and below get the base context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = 1;
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
        // Runs after `super`, so `getBaseContext()` returns the context that was just attached.
        WebViewHelper.getInstance().hookResources(getBaseContext());
    }

    /**
     * Every call builds a new dialog and dismisses any visible one first, so callers always get a
     * fresh, non-cancelable instance.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        final LoadingDialog created = new LoadingDialog();
        loadingDialog = created;
        loadingDialog.setCancelable(false);
        loadingDialog.setOutsideCancelable(false);
        loadingDialog.setOnDismissListener(dialog -> {
            // Identity check: if an older dialog dismisses late, it must not null out a newer
            // dialog that has already replaced it.
            if (loadingDialog == created) {
                loadingDialog = null;
            }
        });
        return loadingDialog;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * With `true`, this class's theme setup is skipped and `AppCompatActivity.onCreate` runs
     * directly; with `false`, the virtual `onCreate` runs, including any subclass override.
     */
    public void onCreateCompat(boolean callSuper, Bundle savedInstanceState) {
        if (callSuper) {
            super.onCreate(savedInstanceState);
        } else {
            onCreate(savedInstanceState);
        }
    }

    public void reportEvent(final String category, final String action, final String label, final String extra) {
        // Reports only when module logging is on, or when this activity's canonical class name
        // equals that exact string. The report runs off the calling thread.
        if (AccountConfig.isModuleLogEnabled() || "com.telrolia.ecloud.MainActivity".equals(this.getClass().getCanonicalName())) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    EventReporter.getInstance()
                            .report(category,
                                    action,
                                    label,
                                    extra);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String themeName = AppContext.getThemeName();
        if (!TextUtils.isEmpty(themeName)) {
            // `Color.parseColor` throws `IllegalArgumentException` for a non-empty string that is
            // not a valid color, so the stored theme name must be a color such as "#RRGGBB".
            int themeColor = Color.parseColor(themeName);
            getWindow().setStatusBarColor(themeColor);
            // Installed before `super.onCreate` because a `LayoutInflater` accepts its factory
            // only once, and AppCompat tries to install its own during `onCreate`.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new StatusBarTinter(getDelegate(), themeColor));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Runs before `super.onDestroy`, while the presenter's view is still alive.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // State loss is allowed because the instance state may already have been saved at this
        // point.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = null;
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismissAllowingStateLoss();
        }
        messageDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is read again on every pause and resume; an unset key falls back to `false`.
        boolean isDeveloper = (boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", false);
        if (isDeveloper) {
            pageStatistics.onPagePause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isDeveloper = (boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", false);
        if (isDeveloper) {
            pageStatistics.onPageResume(this);
        }
    }

    public void showLoadingDialog2() {
        if (!isFinishing() && !isDestroyed()) {
            // Goes through `getLoadingDialog`, so a loading dialog that is already showing is
            // replaced rather than stacked.
            getLoadingDialog().show(getSupportFragmentManager());
        }
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog that was created but never
     * shown stays referenced until `onDestroy`.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void showMessageDialog(String message) {
        if (!isFinishing() && !isDestroyed()) {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismissAllowingStateLoss();
            }
            // Same replace-and-identity pattern as `getLoadingDialog`, so at most one message
            // dialog is tracked at a time.
            final MessageDialog created = new MessageDialog();
            messageDialog = created;
            messageDialog.setOnDismissListener(dialog -> {
                if (messageDialog == created) {
                    messageDialog = null;
                }
            });
            messageDialog.setMessage(message).setConfirmText(getString(R.string.l)).show(getSupportFragmentManager());
        }
    }
}
