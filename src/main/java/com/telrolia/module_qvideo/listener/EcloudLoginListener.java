/*
 * Registered as a ModuleBridge service, it ties the call login to account events. On logout or
 * token toggle it logs out of SolnoLiaManager, and when the main activity is created it logs in
 * automatically. Both actions happen only while video is enabled for the account. The location and
 * timer hooks are switched off: their flags return false, their callbacks are empty and the config
 * getters return null.
 */
package com.telrolia.module_qvideo.listener;

import androidx.fragment.app.FragmentActivity;

import app.common2.AccountConfig;
import app.solnolia.SolnoLiaManager;

import com.didi.drouter.annotation.Service;
import com.telrolia.module_location.bridge.ModuleBridge;

import location.AMapLocationWrapper;
import location.PointFilterConfig;

@Service(function = ModuleBridge.class)
public class EcloudLoginListener implements ModuleBridge {

    @Override
    public void onActionStateChange(int state) {
        // Both states lead to the same logout; other states are ignored.
        switch (state) {
            case ModuleBridge.STATE_LOGOUT_SUCCESS:
                logoutIfEnabled();
                break;
            case ModuleBridge.STATE_TOGGLE_TOKEN_SUCCESS:
                logoutIfEnabled();
                break;
        }
    }

    public final void logoutIfEnabled() {
        // When video is disabled, no logout call is made.
        if (AccountConfig.isVideoEnabled()) {
            SolnoLiaManager.INSTANCE.logout();
        }
    }

    @Override
    public void locationChange(AMapLocationWrapper location) {

    }

    @Override
    public boolean isLocationEnable() {
        // Returns false, so this bridge opts out of location updates.
        return false;
    }

    @Override
    public boolean isTimerEnable() {
        // Returns false, so this bridge opts out of timer ticks.
        return false;
    }

    @Override
    public void timerTick(long tick) {

    }

    @Override
    public void onMainActivityStateChange(int state) {
        // Auto-login runs only on the create state and only while video is enabled.
        if (state == ModuleBridge.STATE_ON_CREATE && AccountConfig.isVideoEnabled()) {
            SolnoLiaManager.INSTANCE.autoLogin(false, null);
        }
    }

    @Override
    public void aliveServiceOnCreated() {
    }

    @Override
    public void aliveServiceDestroyed() {

    }

    @Override
    public PointFilterConfig pointFilterConfig() {
        // Returns null, so this bridge supplies no point filter config.
        return null;
    }

    @Override
    public Class<FragmentActivity> screenLockActivity() {
        // Returns null, so this bridge supplies no screen lock activity.
        return null;
    }
}
