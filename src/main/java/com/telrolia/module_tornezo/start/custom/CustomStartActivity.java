/*
 * Routed start screen that hosts a two-tab ViewPager, whose pages come from ReachPagerAdapter
 * given the tab titles and the "reach" intent extra. onCreate attaches the presenter, builds the
 * toolbar and custom tab views, starts three background services, and registers a receiver for the
 * package's login and org-change actions, which onDestroy unregisters. Every resume checks the
 * network and, when it is missing, shows a dialog that either closes the screen or opens the
 * network settings. Public methods expose the tab height, the tab layout, a badge count on the
 * second tab and empty-view toggles.
 */
package com.telrolia.module_tornezo.start.custom;

import tornezo.ReachPagerAdapter;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.didi.drouter.annotation.Router;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.broadcast.LoginStatusChangedBroadcastReceiver;
import com.telrolia.module_tornezo.service.DeleteService;
import com.telrolia.module_tornezo.service.InspectRuleService;
import com.telrolia.module_tornezo.service.TrajectoryUploadService;
import com.telrolia.module_tornezo.widget.view.InspectTabView;

import java.util.ArrayList;
import java.util.List;

import dialog.MessageDialog;
import util.ApkInstaller;
import app.baseview.BaseView2;
import startpage.StartPresenter;

@Router(path = "/tornezo/start_search")
public class CustomStartActivity extends BaseActivity<StartPresenter>
        implements BaseView2, View.OnClickListener, tornezo.presenter.ReachMapHost {

    public TabLayout tabLayout;
    /**
     * Stays 0 until the posted runnable runs after layout, so a reader that comes earlier gets 0.
     */
    public int tabHeight = 0;
    public String[] tabTitles;
    public List<InspectTabView> tabViews;
    public View emptyView;
    public LoginStatusChangedBroadcastReceiver loginStatusReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        // The order of the titles sets tab indexes 0 and 1, which initTabs and setBadgeCount
        // depend on.
        tabTitles = new String[]{getString(R.string.J), getString(R.string.I)};
        // The presenter is created and given this view before the views and services are set up.
        presenter = new StartPresenter();
        presenter.attachView(this);
        initViews();
        initData();
        startTrajectoryUploadService();
        startInspectRuleService();
        startDeleteService();
        registerLoginReceiver();
    }

    private void initData() {
    }

    private void initViews() {
        setupToolbar(getString(R.string.K));
        tabLayout = findViewById(R.id.a0);
        ViewPager viewPager = findViewById(R.id.J0);
        // getStringExtra yields null when the intent has no "reach" extra, and that null is passed
        // on as is.
        viewPager.setAdapter(new ReachPagerAdapter(
                getSupportFragmentManager(), tabTitles, getIntent().getStringExtra("reach")));
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // attached afterwards, as initTabs does.
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers the read until the tab layout has been measured; reading directly here
        // would give 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabHeight = tabLayout.getHeight();
            }
        });
        // Keeps the custom tab views' selected and normal looks in step with the selected tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // getTabAt(0) and getTabAt(1) return null unless the adapter supplied at least two pages.
        initTabs();
        emptyView = findViewById(R.id.I0);
    }

    private void initTabs() {
        tabViews = new ArrayList<>();
        // The first tab starts selected and the second normal, matching the pager's initial page
        // 0.
        InspectTabView tabView1 =
                new InspectTabView(this).setIcons(R.mipmap.l, R.mipmap.m)
                        .setTitle(tabTitles[0]).setSelectedState();
        InspectTabView tabView2 =
                new InspectTabView(this).setIcons(R.mipmap.y, R.mipmap.z)
                        .setTitle(tabTitles[1]).setNormalState();

        tabViews.add(tabView1);
        tabViews.add(tabView2);

        tabLayout.getTabAt(0).setCustomView(tabViews.get(0));
        tabLayout.getTabAt(1).setCustomView(tabViews.get(1));
    }

    private void updateTabSelection(int position) {
        // Only the tab at the given position gets the selected state; every other tab is reset to
        // normal.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setSelectedState();
            } else {
                tabViews.get(i).setNormalState();
            }
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        // The back view's click reaches onClick, which treats it as a back press.
        View back = toolbar.findViewById(R.id.w);
        back.setOnClickListener(this);
        TextView titleTxt = findViewById(R.id.B0);
        titleTxt.setText(title);
        setSupportActionBar(toolbar);
    }

    private void showLoginDialog(String errMsg) {
        // Skips the dialog while the activity is finishing, when showing it would no longer be
        // useful.
        if (isFinishing()) return;
        MessageDialog dialog = new MessageDialog();
        // The dialog ignores both back and outside touches, so the user must pick one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(errMsg).setButtonTexts(getString(R.string.c), getString(R.string.f)).setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button closes the start screen altogether.
                dialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button opens the network settings while the activity stays open. The
                // next onResume checks the network again.
                ApkInstaller.openNetworkSettings(CustomStartActivity.this);
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager());
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * The badge always goes on the second tab, which then keeps the state matching the current
     * selection.
     */
    public void setBadgeCount(int count) {
        tabViews.get(1).setBadge(count);
        if (tabLayout.getSelectedTabPosition() == 1) {
            tabViews.get(1).setSelectedState();
        } else {
            tabViews.get(1).setNormalState();
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity through finishAfterTransition, so a running shared-element exit
        // transition can play.
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w) {
            onBackPressed();
        }
    }

    private void registerLoginReceiver() {
        loginStatusReceiver = new LoginStatusChangedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The actions are the app's package name followed by ".login" or ".orgChanged", so only
        // broadcasts built the same way reach this receiver.
        intentFilter.addAction(getApplicationContext().getPackageName() + ".login");
        intentFilter.addAction(getApplicationContext().getPackageName() + ".orgChanged");
        registerReceiver(loginStatusReceiver, intentFilter);
    }

    private void startDeleteService() {
        // Each service start is wrapped so that a failure, such as startService being refused
        // while the app is in the background, is only printed and the rest of onCreate goes on.
        try {
            Intent intent = new Intent(this, DeleteService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startInspectRuleService() {
        try {
            Intent intent = new Intent(this, InspectRuleService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTrajectoryUploadService() {
        try {
            Intent intent = new Intent(this, TrajectoryUploadService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before registerLoginReceiver ran.
        if (loginStatusReceiver != null) {
            unregisterReceiver(loginStatusReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog can appear again each time the screen returns while
        // the network is still down.
        checkNetworkAndNotify(getString(R.string.y));
    }

    /**
     * 检查网络并提示
     *
     * @param message 提示信息
     * @return true：有网 false:无网
     */
    public boolean checkNetworkAndNotify(String message) {
        // Shows the dialog and returns false when the network is down; otherwise shows nothing and
        // returns true.
        if (!ApkInstaller.isNetworkAvailable(this)) {
            showLoginDialog(message);
            return false;
        }
        return true;
    }

    public void hideEmptyView() {
        // emptyView is only looked up at the end of initViews, so these toggles need onCreate to
        // have run.
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
