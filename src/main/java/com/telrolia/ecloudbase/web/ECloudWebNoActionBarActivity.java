/*
 * Shows a web page edge to edge with a transparent status bar, registered at the route
 * "/base/webFullScreen". onCreate sets the status bar style and inflates the layout. It then asks
 * the router for the "/base/webcontainer" fragment, passes it the "url" and "openScale" extras
 * with activityInner set, and adds it to flContainer. The status bar style is applied again on
 * every resume.
 */
package com.telrolia.ecloudbase.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

import helper.RouteNavigator;
import router.RouteRequestBuilder;
import webview.WebFragment;

/**
 * 开活web界面
 */
@Router(path = "/base/webFullScreen")
public class ECloudWebNoActionBarActivity extends BaseActivity {
    public WebFragment webFragment;
    public String url;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Called before setContentView and again in onResume, so the window flags hold from the
        // first layout and after each return to the screen.
        setImmersiveStatusBar(this);
        setContentView(R.layout.activity_ecloud_web_no_action_bar);
        initWebView();

        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }

        // url is assigned only inside the router callback, so it holds the page address here only
        // if that callback has already run.
        reportEvent("webView", title, "/base/webFullScreen", url);
    }

    @Override
    public void onResume() {
        super.onResume();
        setImmersiveStatusBar(this);
    }

    public final void loadWebContainer() {
        Bundle bundle = getIntent().getExtras();
        // An empty bundle keeps getString and getBoolean below from failing when the intent has no
        // extras.
        if (bundle == null) {
            bundle = new Bundle();
        }
        final Bundle extras = bundle;
        RouteNavigator.prepare(RouteRequestBuilder.of("/base/webcontainer")).start(this, new RouterCallback() {
            @Override
            public void onResult(Result routeResult) {
                Fragment fragment = routeResult.getFragment();
                if (fragment instanceof WebFragment) {
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    {
                        webFragment = (WebFragment) fragment;
                        Bundle tempBundle = new Bundle();
                        {
                            url = extras.getString("url");
                            // getBoolean without a default yields false when the key is missing.
                            tempBundle.putBoolean("openScale", extras.getBoolean("openScale"));
                            tempBundle.putString("url", url);
                            tempBundle.putBoolean("activityInner", true);
                            webFragment.setArguments(tempBundle);
                        }
                    }
                    fragmentManager.add(R.id.flContainer, webFragment);
                    // Reached only when the router result is a WebFragment; otherwise webFragment
                    // stays null.
                    fragmentManager.commit();
                }
            }
        });
    }

    public final void initWebView() {
        loadWebContainer();
    }

    /**
     * The translucent flags are cleared first because setStatusBarColor only takes effect with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS unset.
     */
    public void setImmersiveStatusBar(Activity context) {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar while
        // the bar stays visible, and the transparent color lets that content show through.
        View decorView = context.getWindow().getDecorView();
        // 清除透明状态栏

        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置系统UI元素的可见性
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // 添加Flag把状态栏设为可绘制模式
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        context.getWindow().setStatusBarColor(Color.TRANSPARENT);

    }
}
