package com.telrolia.ecloud.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bootstrap.AppUtils;
import app.login3.SplashPresenter;
import app.login3.SplashView;

import com.bumptech.glide.Glide;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.telrolia.ecloud.R;
import com.telrolia.ecloudbase.base.BaseActivity;

/**
 * Launcher. Shows the splash, loads the org config, then opens the main screen when a valid token
 * is stored, or the login screen when nobody is logged in or the token has expired. The extras it
 * was started with (a "route" from a push or a badge, the org switch's extras) go on to the next
 * screen.
 */
@Router(path = "/main/splash")
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {
    private ImageView splashImage;
    private TextView sysNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.splash_image);
        sysNameText = findViewById(R.id.splash_sys_name);

        presenter = new SplashPresenter();
        presenter.attachView(this);
        presenter.loadSplashImage();
        // Ends in onLoginStateChanged, also when the requests fail or time out.
        presenter.loadOrgConfig();
    }

    @Override
    public void showDefaultSplash() {
        splashImage.setImageResource(R.drawable.splash_default);
    }

    @Override
    public void showSplashImage(String url) {
        // The image was downloaded into Glide's cache at login; the default shows until it loads
        // and stays if it fails.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.splash_default)
                .error(R.drawable.splash_default)
                .into(splashImage);
    }

    @Override
    public void showSysName(String name) {
        if (!TextUtils.isEmpty(name)) {
            sysNameText.setText(name);
            sysNameText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (isLogin) {
            // Ends in navigateToMain or logout.
            presenter.checkTokenValidity();
        } else {
            navigateToLogin();
        }
    }

    @Override
    public void logout() {
        presenter.accountProvider.logout();
        navigateToLogin();
    }

    @Override
    public void navigateToMain() {
        start(AppUtils.route("/main/entry"));
    }

    private void navigateToLogin() {
        start(AppUtils.route("/login/entry"));
    }

    private void start(Request request) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            request.putExtras(extras);
        }
        request.start(this);
        finish();
    }
}
