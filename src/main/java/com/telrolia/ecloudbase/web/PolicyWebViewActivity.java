/*
 * Shows the privacy policy page under a toolbar, with an extra button to withdraw consent.
 * onCreate wires that button and the toolbar, then asks the router for the "/base/webcontainer"
 * fragment. It passes the fragment the "url" and "openScale" extras and one object for each class
 * in the static pendingFragments map, then adds it to flContainer. Tapping the withdraw button
 * opens a confirmation dialog whose confirm action calls AppExitHelper.exit(). Back, close and
 * refresh behave as in the other toolbar screens.
 */
package com.telrolia.ecloudbase.web;

import android.graphics.Color;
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
import com.telrolia.widget.view.AlphaTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.telrolia.dialog.ConfirmDialog;
import helper.AppExitHelper;
import helper.RouteNavigator;
import router.RouteRequestBuilder;
import webview.WebFragment;

@Router(path = "/base/policyWebView")
public class PolicyWebViewActivity extends BaseActivity implements TitleCallback, View.OnClickListener {
    public TextView titleView;
    public String title = "";
    public String url;

    public WebFragment webFragment;
    /**
     * Shared by all instances of this class. It must be filled before the router callback runs,
     * and onDestroy empties it.
     */
    public static final HashMap<String, Class<?>> pendingFragments = new HashMap<>();

    // 撤销隐私政策按钮
    public AlphaTextView withdrawButton;
    /**
     * Created on the first tap of the withdraw button and reused for later taps.
     */
    public ConfirmDialog policyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_policy_web);

        // The withdraw listener is set before initToolbar, and the fragment is requested last, so
        // every button works even if the router result arrives synchronously.
        setupViews();

        if (title == null) {
            // initToolbar stores null when the extras lack "title", so it is normalized before
            // reporting.
            title = "";
        }

        // url is assigned only inside the router callback, so it holds the page address here only
        // if that callback has already run.
        reportEvent("webView", title, "/base/policyWebView", url);
    }

    public final void setupViews() {
        withdrawButton = findViewById(R.id.btnWithdrawPolicy);
        withdrawButton.setOnClickListener(this);

        initToolbar();
        loadWebContainer();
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
                            // A missing "openScale" key gives false.
                            tempBundle.putBoolean("openScale", extras.getBoolean("openScale"));
                            tempBundle.putString("url", url);
                            tempBundle.putBoolean("activityInner", true);
                            webFragment.setArguments(tempBundle);
                        }
                        Iterator iterator = pendingFragments.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            try {
                                // A class that cannot be instantiated is printed and skipped, and
                                // the loop continues with the next entry.
                                webFragment.registerObject(((Class) entry.getValue()).newInstance(), (String) entry.getKey());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only for a WebFragment result; any other result leaves webFragment
                    // null.
                    fragmentManager.add(R.id.flContainer, webFragment);
                    fragmentManager.commit();
                }
            }
        });
    }

    public final void showWithdrawDialog() {
        if (policyDialog == null) {
            // The builder calls run only here, so text, colors and listeners are fixed when the
            // dialog is first created.
            policyDialog = new ConfirmDialog();
            // States that using the app requires agreeing to the privacy policy, and that
            // withdrawing logs the user out, clears related data and exits, taking effect on the
            // next launch.
            String message = "您需同意我司隐私政策方可使用本软件中的产品和服务，若坚持撤销同意，将自动退出登录，清空相关数据并退出，下次启动生效。";
            policyDialog.setButtonTexts("取消", "确定").setMessage(message).setTitle("提示")
                    .setButtonColor(Color.parseColor("#000000"), Color.RED).setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; dismissAllowingStateLoss avoids an exception if the
                    // activity state has already been saved.
                    policyDialog.dismissAllowingStateLoss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    policyDialog.dismissAllowingStateLoss();
                    // The dialog is dismissed before exiting, so it is not left attached to the
                    // fragment manager.
                    AppExitHelper.exit();
                }
            });
        }
        policyDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Back moves through the policy page history before it leaves the activity.
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingFragments.clear();
    }

    public final void initToolbar() {
        Toolbar toolbar = findViewById(R.id.topBar);
        titleView = toolbar.findViewById(R.id.tvTitle);

        if (getIntent().getExtras() != null) {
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
    public void updateTitle(String title) {
        // A non-empty intent title wins over the title supplied by the page.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleAsync(final String title) {
        // Posted to the UI thread so it can be called from any thread; it always shows the given
        // text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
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

        // The withdraw button is the only control here not on the shared toolbar.
        if (view.getId() == R.id.btnWithdrawPolicy) {
            showWithdrawDialog();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
