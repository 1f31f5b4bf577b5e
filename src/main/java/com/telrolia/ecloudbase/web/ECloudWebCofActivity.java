/*
 * Shows a web page under a toolbar. onCreate picks the layout from the "hideTitle" extra, wires
 * the toolbar buttons, then asks the router for the "/base/webcontainer" fragment. That fragment
 * gets the "url" and "openScale" extras and one object for each class in the static
 * pendingFragments map, and is then added to flContainer. The back key, the toolbar buttons and
 * activity results are forwarded to it once it exists. The visible title comes from the "title"
 * extra when it is present, otherwise from the TitleCallback methods.
 */
package com.telrolia.ecloudbase.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import callback.TitleCallback;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import helper.RouteNavigator;
import router.RouteRequestBuilder;
import webview.WebFragment;

@Router(path = "/base/webconfigure")
public class ECloudWebCofActivity extends BaseActivity implements TitleCallback, View.OnClickListener {
    public TextView titleView;
    public String title = "";
    public String url;
    public Bundle extras;

    public WebFragment webFragment;
    /**
     * Shared by every instance of this class. Each value is instantiated through its no-argument
     * constructor and registered on the fragment under its key, so entries must be in place before
     * the router callback runs; onDestroy empties it.
     */
    public static final HashMap<String, Class<?>> pendingFragments = new HashMap<>();

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // Only the exact string "true" selects the layout without a title; a missing key or any
        // other string falls back to "false".
        if (extras.getString("hideTitle", "false").equals("true")) {
            setContentView(R.layout.base_activity_ecloudweb_hidetitle);
        } else {
            setContentView(R.layout.base_activity_ecloudweb);
        }
        setupView();
        // initViews copies the "title" extra, which is null when extras exist without that key, so
        // it is reset to empty before reporting.
        if (title == null) {
            title = "";
        }


        // url is assigned only inside the router callback, so it holds the page address here only
        // if that callback has already run.
        reportEvent("webView", title, "/base/web", url);
    }

    public final void setupView() {
        initViews();
        loadWebContainer();
    }

    public final void loadWebContainer() {
        // If the router result is not a WebFragment, nothing is added and webFragment stays null;
        // that is why every later use checks it.
        RouteNavigator.prepare(RouteRequestBuilder.of("/base/webcontainer")).start(this, new RouterCallback() {
            @Override
            public void onResult(Result routeResult) {
                Fragment fragment = routeResult.getFragment();
                if (fragment instanceof WebFragment) {
                    webFragment = (WebFragment) fragment;
                    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                    Bundle tempBundle = new Bundle();
                    {
                        url = extras.getString("url");
                        // Arguments are set before the fragment is added. openScale defaults to
                        // false and activityInner is always true.
                        tempBundle.putBoolean("openScale", extras.getBoolean("openScale", false));
                        tempBundle.putString("url", url);
                        tempBundle.putBoolean("activityInner", true);
                        webFragment.setArguments(tempBundle);
                        Iterator iterator = pendingFragments.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            try {
                                // A class that fails to instantiate is printed and skipped, so the
                                // remaining entries still register.
                                webFragment.registerObject(((Class) entry.getValue()).newInstance(), (String) entry.getKey());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    fragmentManager.add(R.id.flContainer, webFragment);
                    fragmentManager.commit();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.topBar);
        titleView = toolbar.findViewById(R.id.tvTitle);

        if (getIntent().getExtras() != null) {
            // May set title to null when the extras lack "title"; the isEmpty check below then
            // leaves the layout's text untouched.
            title = getIntent().getExtras().getString("title");
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.imgRefresh).setOnClickListener(this);
        setSupportActionBar(toolbar);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none or no fragment was attached.
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
            return;
        }

        if (view.getId() == R.id.imgClose) {
            finish();
            return;
        }

        if (view.getId() == R.id.imgRefresh) {
            if (webFragment != null) {
                webFragment.reload();
            }
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            // Forwarded so the fragment also sees results delivered to this activity.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static map for all instances of this class, not just this one.
        pendingFragments.clear();
    }

    @Override
    public void updateTitle(String title) {
        // A non-empty title from the intent wins; the title passed in is shown only when the
        // intent supplied none.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleAsync(final String title) {
        // Posted to the UI thread so callers on any thread can use it; unlike updateTitle it
        // always shows the given text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }
}
