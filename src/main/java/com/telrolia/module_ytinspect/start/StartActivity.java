/*
 * Shows the inspection start screen, with a toolbar, a settings button and a two-tab pager whose
 * tabs use custom icon-and-title views. onCreate builds the views, starts two background services
 * and registers a receiver for login and organisation-change broadcasts, which onDestroy
 * unregisters. Every onResume checks that GPS is on. If it is not, a dialog offers only two
 * choices: leave the screen or open the GPS settings. Public methods let pages read the tab
 * height, toggle a shadow view and set the cache tab's badge, and CacheFragment uses the badge
 * method.
 */
package com.telrolia.module_ytinspect.start;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.broadcast.LoginStatusChangedBroadcastReceiver;
import com.telrolia.module_ytinspect.service.DeleteService;
import com.telrolia.module_ytinspect.service.InspectRuleService;
import com.telrolia.module_ytinspect.start.setting.InspectPermissionSettingActivity;
import com.telrolia.module_ytinspect.widget.view.InspectTabView;
import com.telrolia.widget.view.AlphaImageButton;

import mvpview.StartView;
import startpage.StartPagerAdapter;
import startpage.StartPresenter;
import app.util.DimensionUtils;
import com.telrolia.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ytinspect/start")
/**
 * @desc 巡河开始
 */
public class StartActivity extends BaseActivity<StartPresenter> implements StartView, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles for the start and cache tabs, in pager order. initTabs reads indexes 0 and 1, and the
     * pager adapter gets the same array.
     */
    private String[] tabTitles;
    private View shadowView;
    /**
     * Custom tab views held at the same indexes as the TabLayout tabs; selectTab relies on this
     * index match.
     */
    private List<InspectTabView> tabViews;
    private AlphaImageButton settingButton;
    private LoginStatusChangedBroadcastReceiver loginReceiver;
    /**
     * Stays 0 until the runnable posted in initViews runs after layout, so any call to
     * getTabHeight before then returns 0.
     */
    private int tabHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytinspect_activity_start);
        // Built before initViews because both the pager adapter and initTabs read these titles.
        tabTitles = new String[]{getString(R.string.ytinspect_start_start), getString(R.string.ytinspect_start_cache)};

        presenter = new StartPresenter();
        presenter.attachView(this);

        initViews();
        initData();

        // Each service start catches its own exception, so a failure to start one does not stop
        // the other or the receiver registration.
        startInspectRuleService();
        startDeleteService();
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerLoginReceiver in onCreate, and removes the receiver before the base
        // class tears down.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the GPS settings screen repeats the check, and
        // the dialog reappears while GPS is still off.
        checkGpsOrPrompt(getString(R.string.ytinspect_must_opengps));
    }

    private void initData() {

    }

    public int getTabHeight() {
        return tabHeight;
    }

    /**
     * @desc 获取TabLayout
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Exactly one tab view gets the selected look and all the others get the normal look; a
     * position outside the list leaves every tab normal.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).showSelected();
                continue;
            }
            tabViews.get(i).showNormal();
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.topBar);
        View view = toolbar.findViewById(R.id.imgBack);
        view.setOnClickListener(this);
        TextView titleText = findViewById(R.id.tvTitle);
        titleText.setText(title);
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        setupToolbar(getString(R.string.ytinspect_start_title));

        settingButton = findViewById(R.id.btnInspectSetting);
        settingButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        StartPagerAdapter adapter = new StartPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);
        // Creates the tabs from the adapter's pages. initTabs looks up tabs 0 and 1 by index, so
        // it must run after this call.
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the height is read after the TabLayout has been measured and laid out; reading
        // it directly here would give 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabHeight = tabLayout.getHeight();
            }
        });
        // Keeps the custom views' look in step with the TabLayout's selection. Unselect and
        // reselect need no work because selectTab redraws every tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initTabs();
        shadowView = findViewById(R.id.viewShadow);
    }

    private void initTabs() {
        tabViews = new ArrayList<>();
        // Tab 0 starts selected to match the pager's first page, and tab 1 starts normal.
        InspectTabView tabView1 = new InspectTabView(this)
                .setIcons(R.mipmap.ytinspect_ksxh, R.mipmap.ytinspect_ksxh_xz)
                .setTitle(tabTitles[0])
                .showSelected();

        InspectTabView tabView2 = new InspectTabView(this)
                .setIcons(R.mipmap.ytinspect_zcjl, R.mipmap.ytinspect_zcjl_xz)
                .setTitle(tabTitles[1])
                .showNormal();


        tabViews.add(tabView1);
        tabViews.add(tabView2);

        // Passing null removes the default ripple on tab presses.
        tabLayout.setTabRippleColor(null);
        tabLayout.getTabAt(0).setCustomView(tabViews.get(0));
        tabLayout.getTabAt(1).setCustomView(tabViews.get(1));
    }

    /**
     * @desc 显示exit对话框
     */
    private void showExitDialog(String titleStr) {
        // Skips showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        // Neither back nor an outside touch can close the dialog, so the user has to press one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog
                .setMessage(titleStr)
                .setButtonTexts(getString(R.string.ytinspect_cancel), getString(R.string.ytinspect_confirm))
                .setButtonListeners(new View.OnClickListener() {//点击取消
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {//点击确定
                    // Second button (confirm) opens the GPS settings; onResume checks again when
                    // the user comes back.
                    @Override
                    public void onClick(View view) {
                        DimensionUtils.openGpsSettings(StartActivity.this);
                        dialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Returns true when GPS is on. Otherwise it shows the exit dialog and returns false right
     * away, without waiting for the user's choice.
     */
    public boolean checkGpsOrPrompt(String titleStr) {
        if (!DimensionUtils.isGpsEnabled(StartActivity.this)) {
            showExitDialog(titleStr);
            return false;
        }
        return true;
    }

    /**
     * 注册账号切换广播
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginStatusChangedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Action names are prefixed with the application package name, so only broadcasts sent
        // with these exact action strings reach the receiver.
        filter.addAction(getApplicationContext().getPackageName() + ".login");
        filter.addAction(getApplicationContext().getPackageName() + ".orgChanged");
        registerReceiver(loginReceiver, filter);
    }

    /**
     * @desc 开启删除服务
     */
    private void startDeleteService() {
        startModuleService(DeleteService.class);
    }

    /**
     * @desc 开启巡查规则服务
     */
    private void startInspectRuleService() {
        startModuleService(InspectRuleService.class);
    }

    /**
     * Any exception from startService is caught and printed, so the caller carries on even if the
     * service could not start.
     */
    private void startModuleService(Class<?> service) {
        try {
            Intent intent = new Intent(StartActivity.this, service);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideShadow() {
        shadowView.setVisibility(View.GONE);
    }

    public void showShadow() {
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * @desc 更新缓存数量
     */
    public void updateCacheBadge(int badgeNum) {
        // Index 1 is the cache tab built in initTabs. The tabs are redrawn to match the current
        // selection.
        tabViews.get(1).setBadge(badgeNum);
        selectTab(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the activity's exit transition, if one is set, instead of the default
        // back handling.
        finishAfterTransition();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the toolbar back icon and the settings button register this
        // listener.
        int id = view.getId();
        if (id == R.id.imgBack) {//返回
            onBackPressed();
        } else if (id == R.id.btnInspectSetting) {//巡河设置
            Intent intent = new Intent(this, InspectPermissionSettingActivity.class);
            startActivity(intent);
        }
    }
}
