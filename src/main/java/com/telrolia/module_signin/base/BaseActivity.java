/*
 * Base for this module's screens that fixes the start-up order and owns the shared dialogs.
 * onCreate first stores the application context and loads the icon font. While AppConfig.orgConfig
 * is still empty, it fills orgConfig, localesConfig and themeConfig from stored organization
 * configs. It then calls the subclass hooks in this order: onPreCreate, initExtras, initView,
 * setupListeners, applyTitleBarStyle, initData, initViews. The content view must exist by the end
 * of setupListeners, because applyTitleBarStyle looks up the title bar straight after. onDestroy
 * releases each dialog held in the fields, and the presenter, before the platform teardown.
 */
package com.telrolia.module_signin.base;

import app.anim.enter.EnterAnimation;
import app.anim.exit.ExitAnimation;
import app.dialog.ConfirmDialog;
import app.dialog.listener.OnDialogButtonClickListener;

import app.base.Destroyable;
import app.config.AppConfig;
import app.config2.OrgConfigStore;
import app.map.FragmentLifecycle;
import app.util.PreferenceUtils2;
import app.util.StatusBarHelper;
import app.widget.CommonDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.scheme.SchemeActivity;
import com.telrolia.module_signin.widget.button.IconFontRadioButton;
import com.telrolia.module_signin.widget.titlebar.IconFontTitleBar;

import org.json.JSONObject;

import java.util.Map;

/**
 * Activity基类
 */

public abstract class BaseActivity<T extends Destroyable> extends AppCompatActivity implements FragmentLifecycle {

    /**
     * The subclass creates this; onDestroy calls its onDestroy only when it is set.
     */
    public T presenter;
    public CommonDialog subscription;

    public ConfirmDialog progressDialog;
    public ConfirmDialog alertDialog;
    public ConfirmDialog confirmDialog;
    public IconFontTitleBar titleBar = null;
    /**
     * showLoading creates this on first use and reuses it for every later call.
     */
    public loading.LoadingDialog loadingDialog;

    /** The intent's extras, before the views are made (null when the intent has none). */
    public void initExtras(Bundle extras) {
    }

    /** Sets the content view and finds the views; screens do it here or in setupListeners. */
    public void initView() {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new loading.LoadingDialog(this);
        }
        // A finishing activity skips the show, although the dialog object has already been
        // created.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if showLoading has never run.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 显示提示信息
     */
    public void showToast(String msg) {
        if (isFinishing()) {//处于完成状态则不显示
            return;
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // 加载签到配置项
    public JSONObject loadSigninConfig(String modulePerfix) {
        // Returns the signin_config object nested under config in the JSON stored for the given
        // key. A null config string or a missing config object throws into the catch, and a
        // missing signin_config returns early. For example, a stored string whose config has no
        // signin_config returns {}.
        Map<String, String> configMap = OrgConfigStore.loadConfigs();
        String configString = configMap.get(modulePerfix);
        //得到包含所有字段的对象
        JSONObject json_all = null;
        //得到config字段对象
        JSONObject json_config = null;
        //得到signin_config字段对象
        JSONObject json_signinConfig = null;
        try {
            json_all = new JSONObject(configString);
            json_config = json_all.optJSONObject("config");
            json_signinConfig = json_config.optJSONObject("signin_config");
            if (json_signinConfig == null) {
                return new JSONObject();
            }
        } catch (Exception e) {
            // Callers never get null: a parsing failure falls back to an empty object.
            json_signinConfig = new JSONObject();
            e.printStackTrace();
        }
        return json_signinConfig;
    }

    public void applyTitleBarStyle() {
        // Looks the title bar up in the current content view, so this must run after the subclass
        // has set its layout; screens without that view keep titleBar null.
        titleBar = findViewById(R.id.t0);
        if (titleBar != null) {
            try {
                // Each colour comes from themeConfig with a fallback; one unparsable colour string
                // jumps to the catch and skips the remaining settings.
                int statusBarColor = Color.parseColor(AppConfig.themeConfig.optString("common_statusbar_color", "#bbbbbb"));
                StatusBarHelper.setStatusBar(this, statusBarColor, 0);
                titleBar.setTitleColor(Color.parseColor(AppConfig.themeConfig.optString("common_topbar_label_title_color", "#AA000000")));
                titleBar.setBackTextColor(Color.parseColor(AppConfig.themeConfig.optString("common_image_back_color", "#4ea8ec")));
                titleBar.setBackgroundColor(Color.parseColor(AppConfig.themeConfig.optString("common_topbar_bgcolor", "#ffffff")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because AppDatabase.getInstance builds the database from this context.
        AppConfig.context = getApplicationContext();
        IconFontTitleBar.loadIconFont(this, "fonts/signin_iconfont.ttf");
        IconFontRadioButton.setTypefaceAsset(this, "fonts/signin_iconfont.ttf");

        // 初始化模块配置项
        if (AppConfig.orgConfig.length() == 0 && !(this instanceof SchemeActivity)) {
            // Config loads only while orgConfig is empty, and SchemeActivity is skipped. The org
            // id from preferences forms the keys: with org id 42 they are OrgConfig_42,
            // locales_config_42 and theme_config_42.
            String orgId = "" + PreferenceUtils2.getPreference(this, "orgid", "");

            AppConfig.orgConfig = loadSigninConfig("OrgConfig_" + orgId);
            AppConfig.localesConfig = loadSigninConfig("locales_config_" + orgId);
            AppConfig.themeConfig = loadSigninConfig("theme_config_" + orgId);
        }

        // Hook order matters: initData runs after applyTitleBarStyle, so titleBar is already found
        // when initData sets its text.
        onPreCreate(savedInstanceState);
        initExtras(getIntent().getExtras());
        initView();
        setupListeners();

        applyTitleBarStyle();
        initData();
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Each held object is released only if it was created; fields that were never set stay
        // null and are skipped.
        if (progressDialog != null) {
            progressDialog.release();
        }
        if (alertDialog != null) {
            alertDialog.release();
        }
        if (confirmDialog != null) {
            confirmDialog.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.release();
        }
        if (subscription != null) {
            subscription.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showConfirmDialog(String msg) {
        // One alert dialog is built on first use and reused, with its content replaced on each
        // call.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
        }
        alertDialog.setButtonCount(1).setTitleVisible(false).setContent(msg).setButtonText(AppConfig.localesConfig.optString("common_label_ok", "确定")).setShowAnimation(
                new EnterAnimation()).setDismissAnimation(
                new ExitAnimation()).show();
        // The listener is attached after show and only dismisses the dialog, so the same instance
        // can be shown again.
        alertDialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public void onButtonClick() {
                BaseActivity.this.alertDialog.dismiss();
            }
        });
    }
}
