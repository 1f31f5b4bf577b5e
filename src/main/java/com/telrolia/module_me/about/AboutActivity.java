/*
 * Screen registered at the route "/me/about". It fills a title and a name field with the app name
 * and a version line, each formatted through a string resource, and wires a back control that
 * finishes the activity.
 */
package com.telrolia.module_me.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_me.R;

import util.ApkInstaller;

/**
 * 关于：应用图标、名称与版本（“我的”页面的“关于”项打开）。
 */
@Router(path = "/me/about")
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about);
        // The name is read once and reused for both the title and the name field.
        String appName = ApkInstaller.getAppName(this);
        ((TextView) findViewById(R.id.me_about_title)).setText(getString(R.string.module_me__b, appName));
        ((TextView) findViewById(R.id.me_about_name)).setText(appName);
        ((TextView) findViewById(R.id.me_about_version)).setText(getString(R.string.me_about_version, ApkInstaller.getVersionName(this)));
        // Back only finishes this activity, which returns to the screen that opened it.
        findViewById(R.id.me_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
