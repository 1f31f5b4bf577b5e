/*
 * Shows a web page under a toolbar whose close and refresh buttons are hidden, leaving only back.
 * onCreate always uses the titled layout and wires the toolbar. It then asks the router for the
 * "/base/webcontainer" fragment, passes it the "url" and "openScale" extras, and registers one
 * object for each class in the static pendingFragments map before adding it to flContainer. The
 * system back key steps through page history before leaving. The title follows the same precedence
 * as the other toolbar screens: the intent's "title" wins over titles supplied through
 * TitleCallback.
 */
package com.telrolia.ecloudbase.web;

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

/**
 * 开活web界面，去掉刷新和关闭按钮
 */
@Router(path = "/base/webnorefresh")
public class ECloudWebNoRefreshActivity extends BaseActivity implements TitleCallback, View.OnClickListener {
    public TextView titleView;
    public String title = "";
    public String url;

    public WebFragment webFragment;
    /**
     * Shared by all instances of this class. Entries must be added before the router callback
     * runs, and onDestroy clears it for every instance.
     */
    public static final HashMap<String, Class<?>> pendingFragments = new HashMap<>();

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The "hideTitle" extra is not consulted here, so the toolbar is always shown.
        setContentView(R.layout.base_activity_ecloudweb);
        setupView();
        if (title == null) {
            // Replaces the null that initViews stores when extras exist without a "title" key.
            title = "";
        }

        // Reported under "/base/webnorefresh". url is set only in the router callback, so it is
        // present here only if that callback has already run.
        reportEvent("webView", title, "/base/webnorefresh", url);
    }

    public final void setupView() {
        initViews();
        loadWebContainer();

        // 隐藏导航栏上的关闭和刷新按钮
        findViewById(R.id.imgRefresh).setVisibility(View.GONE);
        // Both buttons keep the listeners set in initViews; while GONE they take no taps, so the
        // close and refresh branches of onClick are reached only if they are made visible again.
        findViewById(R.id.imgClose).setVisibility(View.GONE);
    }

    public final void loadWebContainer() {
        Bundle bundle = getIntent().getExtras();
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
                            // getBoolean without a default gives false when "openScale" is absent.
                            tempBundle.putBoolean("openScale", extras.getBoolean("openScale"));
                            tempBundle.putString("url", url);
                            tempBundle.putBoolean("activityInner", true);
                            webFragment.setArguments(tempBundle);
                        }
                        Iterator iterator = pendingFragments.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            try {
                                // Each class is created with its no-argument constructor; one that
                                // fails is printed and skipped so the rest still register.
                                webFragment.registerObject(((Class) entry.getValue()).newInstance(), (String) entry.getKey());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only for a WebFragment result; otherwise webFragment stays null and
                    // the back key falls through to the activity.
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
            title = getIntent().getExtras().getString("title");
        }

        // When the intent gives no title, the layout's own text remains until updateTitle or
        // setTitleAsync sets one.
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
        // Goes back within the page while history exists, and finishes only when there is none or
        // no fragment is attached.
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
    public void onDestroy() {
        super.onDestroy();
        pendingFragments.clear();
    }

    @Override
    public void updateTitle(String title) {
        // The intent's title takes precedence; the title passed in is shown only when this.title
        // is null or empty.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleAsync(final String title) {
        // Posted to the UI thread because callers may be on another thread; it overrides the
        // intent's title unconditionally.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }
}
