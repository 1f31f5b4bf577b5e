/*
 * Registers with DRouter as the module bridge so the location module can call into this module.
 * Almost every hook does nothing or returns null or false. The one working path stops the local
 * location and trajectory upload services when the action state is 8 or 6.
 */
package com.telrolia.module_tornezo.listener;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.common2.AppContext;

import com.didi.drouter.annotation.Service;
import com.telrolia.module_location.bridge.ModuleBridge;
import com.telrolia.module_tornezo.service.LocationService;
import com.telrolia.module_tornezo.service.TrajectoryUploadService;

import location.AMapLocationWrapper;
import location.PointFilterConfig;

/**
 * Only action state changes (log-out, token switch) are acted on; the timer, location, point filter
 * and lock-screen hooks are left empty or disabled.
 */
@Service(function = ModuleBridge.class)
public class ECloudStatusListener implements ModuleBridge {
    @Override
    public void timerTick(long timeTick) {}

    @Override
    public void locationChange(AMapLocationWrapper aMapLocation) {}

    @Override
    public PointFilterConfig pointFilterConfig() {
        return null;
    }

    @Override
    public boolean isTimerEnable() {
        return false;
    }

    @Override
    public boolean isLocationEnable() {
        return false;
    }

    @Override
    public void aliveServiceOnCreated() {}

    @Override
    public void aliveServiceDestroyed() {}

    @Override
    public void onActionStateChange(int state) {
        // Only these two state values cause a shutdown, and any other value is ignored. Each stop
        // runs in its own try block, so a failure while stopping the location service still lets
        // the upload service be stopped.
        if (state == 8 || state == 6) {
            Context ctx = AppContext.getApplication();
            try {
                ctx.stopService(new Intent(ctx, LocationService.class));
            } catch (Exception e) {}
            try {
                ctx.stopService(new Intent(ctx, TrajectoryUploadService.class));
            } catch (Exception e) {}
        }
    }

    @Override
    public Class<FragmentActivity> screenLockActivity() {
        return null;
    }

    @Override
    public void onMainActivityStateChange(int state) {}
}
