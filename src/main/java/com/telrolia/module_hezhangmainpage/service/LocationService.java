/*
 * Started service that requests a single location fix through LocationHelper, with itself as the
 * listener. A fix with error code 0 is posted as an EventMessage carrying the AMapLocation, and
 * the service then stops; any other fix stops it without posting.
 */
package com.telrolia.module_hezhangmainpage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.common2.LocationHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import event.EventMessage;

/**
 * 定位服务，获取定位信息后发送事件并停止服务
 */

public class LocationService extends Service implements AMapLocationListener {

    public LocationHelper locationHelper;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocation();
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public final void startLocation() {
        // The helper is created on the first start command and reused by later ones until
        // onDestroy clears it.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        locationHelper.requestSingleLocation(getApplicationContext(), this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        locationHelper = null;
        super.onDestroy();
    }

    public final void reportLocation(AMapLocation location) {
        // Subscribers match the event by the name "hzmainpage_op_location" and read the fix under
        // the key "hzmainpage_location".
        EventMessage message = new EventMessage("hzmainpage_op_location");
        message.put("hzmainpage_location", location);
        EventMessage.post(message);
        // The service stops once the fix has been posted.
        LocationService.this.stopSelf();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a non-zero error code are dropped. The service then stops with
        // nothing posted.
        if (aMapLocation.getErrorCode() == 0) {
            aMapLocation.setLatitude(aMapLocation.getLatitude());
            reportLocation(aMapLocation);
        } else {
            stopSelf();
        }
    }
}
