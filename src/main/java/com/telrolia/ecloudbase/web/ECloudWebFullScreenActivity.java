/*
 * Shows a web page with a full-screen window style and no toolbar. onCreate inflates the layout
 * and asks the router for the "/base/webcontainer" fragment. The callback gives that fragment only
 * the "url" extra and activityInner, then adds it to flContainer. onResume applies the window
 * style through WindowHelper each time the screen comes back. No "openScale" value or pending
 * objects are passed to the fragment.
 */
package com.telrolia.ecloudbase.web;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

import helper.RouteNavigator;
import helper.WindowHelper;
import router.RouteRequestBuilder;
import webview.WebFragment;

/**
 * 开活web界面
 */
public class ECloudWebFullScreenActivity extends BaseActivity {
    public WebFragment webFragment;
    public String url;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.base_activity_ecloudwebfullscreen);

        initWebView();

        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
        // Reported under "/base/webFullScreen". url is set only in the router callback, so it is
        // present here only if that callback has already run.
        reportEvent("webView", title, "/base/webFullScreen", url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the style is restored whenever the
        // screen returns.
        applyFullScreen(this);
    }

    public final void loadWebContainer() {
        Bundle bundle = getIntent().getExtras();
        // An empty bundle stands in for missing extras, so getString below yields a null url
        // instead of failing on a null bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        final Bundle extras = bundle;
        RouteNavigator.prepare(RouteRequestBuilder.of("/base/webcontainer")).start(this, new RouterCallback() {
            @Override
            public void onResult(Result routeResult) {
                Fragment fragment = routeResult.getFragment();
                // Any other result leaves webFragment null and adds nothing to flContainer.
                if (fragment instanceof WebFragment) {
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    {
                        webFragment = (WebFragment) fragment;
                        Bundle tempBundle = new Bundle();
                        {
                            url = extras.getString("url");
                            tempBundle.putString("url", url);
                            tempBundle.putBoolean("activityInner", true);
                            webFragment.setArguments(tempBundle);
                        }
                    }
                    fragmentManager.add(R.id.flContainer, webFragment);
                    fragmentManager.commit();
                }
            }
        });
    }

    public final void initWebView() {
        loadWebContainer();
    }

    public void applyFullScreen(Activity activity) {
        WindowHelper.WindowStyler.apply(activity);
    }
}
