package com.telrolia.ecloudbase.listener.status;

import androidx.fragment.app.FragmentActivity;

import com.telrolia.module_location.bridge.ModuleBridge;

import location.AMapLocationWrapper;
import location.PointFilterConfig;
import status.StatusCode;

/**
 * A module bridge that hears the app's events as status reports (code and message): the main
 * screen's states arrive as {@link StatusCode#MAIN_ACTIVITY_STATE} with the lifecycle step's name.
 * Location and timer features are switched off.
 */
public interface ECloudStatus extends ModuleBridge {
    String[] MAIN_ACTIVITY_STEPS = {"onCreate", "onResume", "onPause", "onDestroy"};

    void onStatusChanged(int code, String msg);

    @Override
    default void onMainActivityStateChange(int state) {
        if (state >= 0 && state < MAIN_ACTIVITY_STEPS.length) {
            onStatusChanged(StatusCode.MAIN_ACTIVITY_STATE.code, MAIN_ACTIVITY_STEPS[state]);
        }
    }

    @Override
    default void onActionStateChange(int state) {
    }

    @Override
    default boolean isLocationEnable() {
        return false;
    }

    @Override
    default boolean isTimerEnable() {
        return false;
    }

    @Override
    default void locationChange(AMapLocationWrapper aMapLocationWrapper) {
    }

    @Override
    default void aliveServiceOnCreated() {
    }

    @Override
    default Class<FragmentActivity> screenLockActivity() {
        return null;
    }

    @Override
    default PointFilterConfig pointFilterConfig() {
        return null;
    }

    @Override
    default void aliveServiceDestroyed() {
    }

    @Override
    default void timerTick(long mills) {
    }
}
