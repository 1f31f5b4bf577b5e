/*
 * Wraps one AMap location client that is shared by four request modes: a one-shot fix, repeated
 * fixes until the first success or until a limit of failures, background locating with a
 * notification, and a sign-in fix. Each start method unregisters the previous listener and stops
 * the client before it sets new options, and it creates the client first if none exists.
 * startLocation wraps the caller's listener in OnceLocationListener. That wrapper forwards one
 * result and then fires WeakLocationCallback, which destroys the client through a weak reference
 * to this helper. After stop() or completion, client is null, so the next start call builds a new
 * one.
 */
package app.common2;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LocationHelper {
    /**
     * Null until a start method manages to create it, and null again after stop() or after
     * WeakLocationCallback completes; every method checks it before use.
     */
    public AMapLocationClient client;
    /**
     * The listener actually registered on client, kept so that stop() or the next start call can
     * unregister it; after startLocation this is the wrapper, not the caller's listener.
     */
    public AMapLocationListener userListener = null;
    public OnceLocationListener wrappedListener;
    public LocationCallback callback = null;

    public interface LocationCallback {
        void onComplete();
    }

    public LocationHelper() {
        client = null;
    }

    /**
     * Does nothing when no client exists. Clearing every field afterwards makes the next start
     * call construct a fresh client instead of touching the destroyed one.
     */
    public void stop() {
        if (client != null) {
            if (userListener != null) {
                client.unRegisterLocationListener(userListener);
            }
            client.disableBackgroundLocation(true);
            client.stopLocation();
            client.onDestroy();
            client = null;
            userListener = null;
            wrappedListener = null;
            callback = null;
        }
    }

    public void requestSingleLocation(Context context, AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        // An existing client is reused, so the old listener is unregistered first; otherwise it
        // would also receive the results of this new request.
        if (client != null) {
            if (this.userListener != null) {
                client.unRegisterLocationListener(userListener);
                this.userListener = null;
            }
            client.stopLocation();
            client.disableBackgroundLocation(true);
        } else {
            // If construction throws, the exception is only printed and client stays null. The
            // guarded block below then skips starting, and the listener is never called.
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once mode makes the client deliver a single fix and stop by itself. With the cache
        // enabled, that fix may be a cached result.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setLocationCacheEnable(true);
        if (client != null) {
            client.setLocationOption(option);
            client.setLocationListener(listener);
            this.userListener = listener;
            client.startLocation();
        }
    }

    /**
     * Locates every 1000 ms and hands each result to OnceLocationListener, which passes on only
     * the first success or the failure that makes the failure count equal maxErrorCount. For
     * example, with 3, the first two errors are swallowed and the third is forwarded; then the
     * client is destroyed. The counter starts at 1, so a limit of zero or less is not reached by
     * failures before the int wraps around.
     */
    public void startLocation(Context context, final int maxErrorCount, AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (client != null) {
            if (userListener != null) {
                client.unRegisterLocationListener(userListener);
            }
            client.stopLocation();
            client.disableBackgroundLocation(true);
        } else {
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位间隔,单位毫秒
        option.setInterval(1000);

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        option.setNeedAddress(true);

        //开启定位缓存
        option.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        if (client != null) {
            client.setLocationOption(option);
            // The callback holds this helper only weakly, so the listener that the client keeps
            // does not keep the helper alive. If the helper has been collected, completion does
            // nothing.
            callback = new WeakLocationCallback(new WeakReference<LocationHelper>(this));
            wrappedListener = new OnceLocationListener(maxErrorCount, listener, callback);
            client.setLocationListener(wrappedListener);
            // Records the wrapper rather than the caller's listener, because the wrapper is the
            // object registered on the client and the one stop() must unregister.
            userListener = wrappedListener;
            //启动定位
            client.startLocation();
        }
    }

    /**
     * Continuous 5000 ms GPS-first locating, with cache, mock locations and sensors off.
     * Background mode is enabled only after startLocation and only when a notification is given;
     * without one, this is ordinary continuous locating.
     */
    public void startBackgroundLocation(Context context, AMapLocationListener listener, Notification notification) {
        if (listener == null) {
            return;
        }
        if (client != null) {
            if (userListener != null) {
                client.unRegisterLocationListener(userListener);
            }
            client.stopLocation();
            client.disableBackgroundLocation(true);
        } else {
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置返回地址信息
        option.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        option.setInterval(5000);
        //关闭定位缓存
        option.setLocationCacheEnable(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置gps优先
        option.setGpsFirst(true);
        //不允许模拟位置
        option.setMockEnable(false);
        //关闭传感器
        option.setSensorEnable(false);

        //给定位客户端对象设置定位参数
        if (client != null) {
            client.setLocationOption(option);
            client.setLocationListener(listener);
            this.userListener = listener;
            //启动定位
            client.startLocation();
            if (notification != null) {
                // Passes a fixed id together with the notification that background locating shows.
                client.enableBackgroundLocation(67231, notification);
            }
        }
    }

    /**
     * Sets only the SignIn purpose preset and the address flag and leaves the other options at the
     * values that preset supplies.
     */
    public void requestSignInLocation(Context context, AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (client != null) {
            if (userListener != null) {
                client.unRegisterLocationListener(userListener);
            }
            client.stopLocation();
            client.disableBackgroundLocation(true);
        } else {
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (client != null) {
            client.setLocationOption(option);
            client.setLocationListener(listener);
            this.userListener = listener;
            client.startLocation();
        }
    }

    /**
     * Invoked by OnceLocationListener after it forwards its one result. It unregisters, stops and
     * destroys the client. Unlike stop(), it neither disables background mode nor clears the
     * callback field.
     */
    public static class WeakLocationCallback implements LocationCallback {

        public final WeakReference<LocationHelper> owner;

        public WeakLocationCallback(WeakReference<LocationHelper> owner) {
            this.owner = owner;
        }

        @Override
        public void onComplete() {
            final LocationHelper helper = owner.get();
            if (helper == null) {
                return;
            }
            if (helper.client != null) {
                if (helper.userListener != null) {
                    helper.client.unRegisterLocationListener(helper.userListener);
                    helper.wrappedListener = null;
                    helper.userListener = null;
                }
                helper.client.stopLocation();
                helper.client.onDestroy();
                helper.client = null;
            }
        }
    }

    /**
     * Passes exactly one result to delegate: the first success, or the failure that brings count
     * up to maxErrorCount. Both paths null delegate and callback, so any later delivery returns at
     * the first check.
     */
    public static class OnceLocationListener implements AMapLocationListener {

        public final int maxErrorCount;
        public AMapLocationListener delegate;
        public LocationCallback callback;
        public int count = 0;

        public OnceLocationListener(int maxErrorCount, AMapLocationListener delegate, LocationCallback callback) {
            this.maxErrorCount = maxErrorCount;
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (delegate == null) {
                return;
            }
            if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                if (++count == this.maxErrorCount) {
                    delegate.onLocationChanged(aMapLocation);
                    count = 0;
                    // The callback destroys the client before the references are dropped here, so
                    // no further fixes are requested.
                    if (callback != null) {
                        callback.onComplete();
                    }
                    delegate = null;
                    callback = null;
                }
                return;
            }
            delegate.onLocationChanged(aMapLocation);
            if (callback != null) {
                callback.onComplete();
            }
            delegate = null;
            callback = null;
        }
    }
}
