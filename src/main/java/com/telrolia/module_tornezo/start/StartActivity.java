/*
 * Hosts a two-tab screen. onCreate inflates the layout, builds the two tab titles and attaches a
 * StartPresenter. It then wires a ViewPager through TabPagerAdapter (passing the "reach" intent
 * extra) to the TabLayout and puts custom InspectTabView views on the tabs. Finally it checks the
 * network, starts three background services and registers a receiver for the login and org-change
 * actions. Tab selection flows from the TabLayout listener into updateTabSelection, which switches
 * the InspectTabView states. The titles, tabViews and placeholderView fields are filled during
 * onCreate, so the public tab, badge and placeholder methods depend on setupViews having run.
 */
package com.telrolia.module_tornezo.start;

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

import app.baseview.BaseView2;
import startpage.StartPresenter;
import startpage.TabPagerAdapter;
import dialog.MessageDialog;
import util.ApkInstaller;

/**
 * 河道巡查主入口页面
 */
@Router(path = "/tornezo/start")
public class StartActivity extends BaseActivity<StartPresenter> implements BaseView2, View.OnClickListener, tornezo.presenter.ReachMapHost {

    public TabLayout tabLayout;
    /**
     * Height of tabLayout in px; it stays 0 until the runnable posted in setupViews runs after
     * layout, so getTabHeight returns 0 before that.
     */
    public int tabHeight = 0;

    /**
     * Indexed by tab position: entries 0 and 1 are read by initTabs and handed to TabPagerAdapter.
     */
    public String[] titles;
    public List<InspectTabView> tabViews;

    /**
     * Looked up at the end of setupViews; showPlaceholder and hidePlaceholder need it set.
     */
    public View placeholderView;

    /**
     * Kept so onDestroy can unregister the same instance; it stays null if registerLoginReceiver
     * was never reached.
     */
    public LoginStatusChangedBroadcastReceiver loginReceiver;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);

        // Must be set before setupViews, which passes the titles to the pager adapter and to
        // initTabs.
        titles = new String[]{getString(R.string.J), getString(R.string.I)};

        presenter = new StartPresenter();
        presenter.attachView(this);

        setupViews();
        // ensureNetwork's result is ignored here: the services and the receiver below are started
        // whether or not the network check passed.
        initData();

        startTrajectoryService();
        startInspectRuleService();
        startDeleteService();

        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerLoginReceiver ran.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    private void initData() {
        ensureNetwork(getString(R.string.y));
    }

    private void setupViews() {
        setupToolbar(getString(R.string.K));
        tabLayout = findViewById(R.id.a0);
        ViewPager viewPager = findViewById(R.id.J0);
        // Optional extra forwarded to the adapter; it is null when the launching intent did not
        // set it.
        String reach = getIntent().getStringExtra("reach");
        viewPager.setAdapter(
                new TabPagerAdapter(getSupportFragmentManager(), titles, reach)
        );
        // setupWithViewPager creates the tabs from the adapter, so the custom tab views can only
        // be attached afterwards, in initTabs.
        tabLayout.setupWithViewPager(viewPager);

        // Height is only known after the first layout pass, so it is read in a posted runnable.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                StartActivity.this.tabHeight = StartActivity.this.tabLayout.getHeight();
            }
        });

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

        initTabs();

        placeholderView = findViewById(R.id.I0);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.b0);
        toolbar.findViewById(R.id.w).setOnClickListener(this);
        ((TextView) findViewById(R.id.B0)).setText(title);
        setSupportActionBar(toolbar);
    }

    /**
     * Tab 0 starts selected and tab 1 normal, matching the pager's first page. getTabAt(0) and
     * getTabAt(1) need the adapter to have produced at least two tabs, or setCustomView hits a
     * null tab.
     */
    public final void initTabs() {
        tabViews = new ArrayList<>();
        InspectTabView t1 = new InspectTabView(this)
                .setIcons(R.mipmap.l, R.mipmap.m)
                .setTitle(titles[0]).setSelectedState();
        InspectTabView t2 = new InspectTabView(this)
                .setIcons(R.mipmap.y, R.mipmap.z)
                .setTitle(titles[1]).setNormalState();
        tabViews.add(t1);
        tabViews.add(t2);

        tabLayout.getTabAt(0).setCustomView(tabViews.get(0));
        tabLayout.getTabAt(1).setCustomView(tabViews.get(1));
    }

    /**
     * With two tabs and selectedIndex 1: tab 0 goes normal and tab 1 selected. An index outside
     * the list leaves every tab normal.
     */
    public final void updateTabSelection(int selectedIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                tabViews.get(i).setSelectedState();
            } else {
                tabViews.get(i).setNormalState();
            }
        }
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Returns false and shows the blocking dialog when ApkInstaller reports no network; it returns
     * true otherwise.
     */
    public boolean ensureNetwork(String tip) {
        if (!ApkInstaller.isNetworkAvailable(this)) {
            showErrorDialog(tip);
            return false;
        }
        return true;
    }

    /**
     * 弹出提示框
     */
    public final void showErrorDialog(String msg) {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        final MessageDialog dialog = new MessageDialog();
        // Cancel and outside-touch are both off, so the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(msg)
                .setButtonTexts(getString(R.string.c), getString(R.string.f))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first button closes this screen.
                        dialog.dismiss();
                        StartActivity.this.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second button opens the system network settings and only dismisses
                        // the dialog; the activity stays open.
                        ApkInstaller.openNetworkSettings(StartActivity.this);
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    public void hidePlaceholder() {
        placeholderView.setVisibility(View.GONE);
    }

    public void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * The reach sheet is pulled up over the tabs: the placeholder fills the space they leave.
     */
    public void onPanelExpanded() {
        showPlaceholder();
    }

    public void onPanelCollapsed() {
        hidePlaceholder();
    }

    /**
     * The badge always goes on the second tab (index 1). Its view is also reset to the normal
     * state whatever the current selection.
     */
    public void setTabBadge(int num) {
        tabViews.get(1).setBadge(num);
        tabViews.get(1).setNormalState();
    }

    /**
     * 注册账号切换广播监听器
     */
    public final void registerLoginReceiver() {
        loginReceiver = new LoginStatusChangedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both action names are prefixed with the application package name, so only broadcasts
        // using the same prefix reach the receiver.
        intentFilter.addAction(getApplicationContext().getPackageName() + ".login");
        intentFilter.addAction(getApplicationContext().getPackageName() + ".orgChanged");
        registerReceiver(loginReceiver, intentFilter);
    }

    public final void startTrajectoryService() {
        // Each start is wrapped separately, so an exception from one startService call is printed
        // and neither stops onCreate nor skips the other services.
        try {
            Intent intent = new Intent(this, TrajectoryUploadService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startInspectRuleService() {
        try {
            Intent intent = new Intent(this, InspectRuleService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startDeleteService() {
        try {
            Intent intent = new Intent(this, DeleteService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
