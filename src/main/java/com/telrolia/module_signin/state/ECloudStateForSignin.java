/*
 * Supplies this module's ModuleBridge implementation through DRouter's @Service registration. It
 * switches the location and timer features off, returns null for the point filter config and the
 * lock screen activity, and leaves the other hooks empty. Only onMainActivityStateChange does any
 * work.
 */
package com.telrolia.module_signin.state;

import logger.LogFacade;

import androidx.fragment.app.FragmentActivity;

import app.common2.AppContext;

import com.didi.drouter.annotation.Service;
import com.telrolia.module_location.bridge.ModuleBridge;

import location.AMapLocationWrapper;
import location.PointFilterConfig;

import app.common2.EventDispatcher;

@Service(function = ModuleBridge.class)
public class ECloudStateForSignin implements ModuleBridge {

    @Override
    public boolean isLocationEnable() {
        return false;
    }

    @Override
    public boolean isTimerEnable() {
        return false;
    }

    @Override
    public void timerTick(long time) {

    }

    @Override
    public PointFilterConfig pointFilterConfig() {
        return null;
    }

    @Override
    public void onActionStateChange(int link) {

    }

    @Override
    public void locationChange(AMapLocationWrapper aMapLocationWrapper) {

    }

    @Override
    public Class<FragmentActivity> screenLockActivity() {
        return null;
    }

    @Override
    public void aliveServiceOnCreated() {

    }

    @Override
    public void aliveServiceDestroyed() {

    }

    @Override
    public void onMainActivityStateChange(int state) {
        // Only state 0, logged as main activity creation, dispatches the application through
        // EventDispatcher; every other state is ignored.
        if (state == 0) {
            LogFacade.debugObject("MainActivity创建");
            EventDispatcher.getInstance().dispatch(AppContext.getApplication());
        }
    }
}
