/*
 * Shows whether the system settings that affect background inspection are in the right state:
 * overlay permission, Wi-Fi, battery saving and battery optimisation. It also shows a step guide
 * for background running. Each refresh method asks the presenter for one state and switches its
 * button. A state that needs action gets "前往设置" in white on a drawable background with this
 * activity as click listener; a state that is fine gets a black status label, no background and no
 * listener. onCreate attaches the presenter before initView binds the views and runs the first
 * refresh. onResume refreshes the four states again, so returning from system settings updates
 * them.
 */
package com.telrolia.module_ytinspect.start.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_ytinspect.R;
import com.telrolia.widget.view.AlphaTextView;

import inspect.BackRunGuide;
import permission.InspectPermissionPresenter;
import permission.PermissionStepAdapter;
import mvpview.StartView;

public class InspectPermissionSettingActivity extends BaseActivity<InspectPermissionPresenter> implements StartView, View.OnClickListener {
    private AlphaTextView overlayButton;

    private AlphaTextView wifiSettingButton;

    private AlphaTextView batterySavingButton;

    private AlphaTextView batteryOptimizeButton;

    private AlphaTextView backRunButton;

    private RecyclerView stepList;

    private TextView guardTips;

    /**
     * Built only when the guide's step count is between 0 and 6.
     */
    private PermissionStepAdapter stepAdapter;

    /**
     * A null argument means the state is queried from the presenter, while a non-null value from
     * onWifiStateChanged is used as given. Disabled Wi-Fi needs action; enabled Wi-Fi shows "已打开"
     * and cannot be tapped.
     */
    private void refreshWifiState(Boolean wifiState) {
        if (wifiState == null) {
            wifiState = presenter.isWifiEnabled();
        }
        if (!wifiState) {
            wifiSettingButton.setText("前往设置");
            wifiSettingButton.setTextColor(Color.WHITE);
            wifiSettingButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_setting_item));
            wifiSettingButton.setOnClickListener(this);
        } else {
            wifiSettingButton.setText("已打开");
            wifiSettingButton.setTextColor(Color.BLACK);
            wifiSettingButton.setBackground(null);
            wifiSettingButton.setOnClickListener(null);
        }
    }

    private void refreshOverlayState() {
        if (!presenter.isOverlayAllowed()) {
            overlayButton.setText("前往设置");
            overlayButton.setTextColor(Color.WHITE);
            overlayButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_setting_item));
            overlayButton.setOnClickListener(this);
        } else {
            overlayButton.setText("已允许");
            overlayButton.setTextColor(Color.BLACK);
            overlayButton.setBackground(null);
            overlayButton.setOnClickListener(null);
        }
    }

    private void refreshBatterySavingState() {
        // The logic is the reverse of the other rows: battery saving being on is the case that
        // needs action, and off shows "未开启" as a plain label.
        if (!presenter.isBatterySavingOn()) {
            batterySavingButton.setText("未开启");
            batterySavingButton.setTextColor(Color.BLACK);
            batterySavingButton.setBackground(null);
            batterySavingButton.setOnClickListener(null);
        } else {
            batterySavingButton.setText("前往设置");
            batterySavingButton.setTextColor(Color.WHITE);
            batterySavingButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_setting_item));
            batterySavingButton.setOnClickListener(this);
        }
    }

    private void refreshBatteryOptimizeState() {
        // Optimisation already ignored is the finished state; otherwise the button leads to the
        // settings.
        if (presenter.isBatteryOptimizeIgnored()) {
            batteryOptimizeButton.setText("已忽略");
            batteryOptimizeButton.setTextColor(Color.BLACK);
            batteryOptimizeButton.setBackground(null);
            batteryOptimizeButton.setOnClickListener(null);
        } else {
            batteryOptimizeButton.setText("前往设置");
            batteryOptimizeButton.setTextColor(Color.WHITE);
            batteryOptimizeButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_setting_item));
            batteryOptimizeButton.setOnClickListener(this);
        }
    }

    /**
     * Counts above 6 or below 0 hide the list with INVISIBLE, which keeps its space, and show
     * guardTips instead. Counts 0 to 6 build a horizontal list with an adapter of that size, for
     * example 4 steps for a count of 4, while a count of 7 shows the tips.
     */
    private void initStepList() {
        int stepCount = BackRunGuide.getInstance().getStepCount();
        if (stepCount > 6 || stepCount < 0) {
            // 步骤数超出范围时隐藏引导步骤
            stepList.setVisibility(View.INVISIBLE);
            guardTips.setVisibility(View.VISIBLE);
        } else {
            stepList.setVisibility(View.VISIBLE);
            guardTips.setVisibility(View.GONE);
            stepAdapter = new PermissionStepAdapter(stepCount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            stepList.setLayoutManager(layoutManager);
            stepList.setAdapter(stepAdapter);
        }
    }

    private void initTitleBar() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("后台巡查权限设置");
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    /**
     * backRunButton always gets a listener and has no status refresh, unlike the four state
     * buttons.
     */
    private void initView() {
        overlayButton = findViewById(R.id.btnOverlay);
        wifiSettingButton = findViewById(R.id.btnWifiSetting);
        batterySavingButton = findViewById(R.id.btnBatterySaving);
        batteryOptimizeButton = findViewById(R.id.btnBatteryOptimize);
        backRunButton = findViewById(R.id.btnBackRun);
        stepList = findViewById(R.id.rvStep);
        guardTips = findViewById(R.id.tvGuardTips);

        backRunButton.setOnClickListener(this);

        refreshOverlayState();
        refreshWifiState(null);
        refreshBatterySavingState();
        refreshBatteryOptimizeState();
        initStepList();
    }

    /**
     * Lets a caller push a known Wi-Fi state directly, skipping the presenter query.
     */
    public void onWifiStateChanged(boolean wifiState) {
        refreshWifiState(wifiState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.btnOverlay) {
            presenter.openOverlaySettings();
        } else if (id == R.id.btnWifiSetting) {
            presenter.openWifiSettings();
        } else if (id == R.id.btnBatterySaving) {
            presenter.openBatterySavingSettings();
        } else if (id == R.id.btnBatteryOptimize) {
            presenter.openBatteryOptimizeSettings();
        } else if (id == R.id.btnBackRun) {
            presenter.openBackRunSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_permission_setting);
        presenter = new InspectPermissionPresenter();
        presenter.attachView(this);
        initTitleBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOverlayState();
        refreshWifiState(null);
        refreshBatterySavingState();
        refreshBatteryOptimizeState();
    }
}
