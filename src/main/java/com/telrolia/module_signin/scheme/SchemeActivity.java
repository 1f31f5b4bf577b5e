/*
 * Handles a deep-link launch. The URI path becomes an action name that is looked up in
 * schemeTargets, and the username and orgid query parameters are required. On success they are
 * written to AppConfig and preferences, and the organisation's configs are loaded before the
 * target screen starts. Any failure shows a toast and finishes.
 */
package com.telrolia.module_signin.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.PreferenceUtils2;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.signin.SigninActivity;

import app.config.AppConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 处理scheme唤醒并跳转到对应页面
 */

public class SchemeActivity extends BaseActivity {
    public static HashMap<String, Class<? extends Activity>> schemeTargets = new HashMap<>();

    static {
        schemeTargets.put("signin", SigninActivity.class);
    }

    @Override
    public void initExtras(Bundle bundle) {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Uri startUri = intent.getData();
        if (startUri != null) {
            handleUri(startUri);
        } else {
            showToast("非法唤醒！");
            finish();
        }
    }

    public final void handleUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        String action = "";
        // Segments are joined with no separator. A path "/signin" gives "signin", and "/sign/in"
        // gives the same action.
        for (int i = 0; path != null && i < path.size(); i++) {
            action += path.get(i);
        }

        Class<? extends Activity> clazz = schemeTargets.get(action);
        if (clazz == null) {
            showToast("非法唤醒！");
            finish();
            return;
        }

        String userName = uri.getQueryParameter("username");
        String orgId = uri.getQueryParameter("orgid");
        // Both parameters must be nonempty. If either is missing, nothing is stored.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(orgId)) {
            showToast("参数非法");
            finish();
            return;
        }

        //init basic info
        AppConfig.context = getApplicationContext();
        AppConfig.orgId = orgId;
        AppConfig.username = userName;
        PreferenceUtils2.putPreference(this, "username", userName);
        PreferenceUtils2.putPreference(this, "orgid", orgId);

        // Loaded only after orgId is known, because each config name ends with it. Later screens
        // read localesConfig and themeConfig from AppConfig.
        AppConfig.orgConfig = loadSigninConfig("OrgConfig_" + orgId);
        AppConfig.localesConfig = loadSigninConfig("locales_config_" + orgId);
        AppConfig.themeConfig = loadSigninConfig("theme_config_" + orgId);

        //start target activity
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }
}
