/*
 * Gives map fragments a shared presenter, AMap and loading dialog. Subclasses assign aMap and
 * presenter, call initMap to set the map controls, and start or stop the location service.
 * Starting sends an Intent to LocationService, while stopping posts an event. The presenter is
 * destroyed with the fragment.
 */
package basefragment;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_tornezo.service.LocationService;

import app.base.Destroyable;
import dialog.LoadingDialog;
import event.EventMessage;

/**
 * 带高德地图的 Fragment 基类：持有 presenter 与地图，启动/停止巡河定位服务，显示加载框
 */
public abstract class BaseFragment2<T extends Destroyable> extends Fragment {
    public T presenter;
    public AMap aMap;
    public LoadingDialog loadingDialog;

    //地图zoom
    public static int zoomLevel = 16;

    //初始化地图
    public void initMap() {
        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
        }
    }

    //移动视角到指定点
    public void moveCameraTo(LatLng latLng) {
        // Unlike initMap, this does not check aMap, so it needs aMap to be set first.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    //启动定位服务，localInspectId 为空时只定位不记录轨迹
    public void startLocation(String localInspectId) {
        Intent intent = new Intent(getContext(), LocationService.class);
        intent.putExtra("localInspectId", localInspectId);
        // On Android 8 and later, the started service has to call startForeground within a short
        // time, or the system stops it.
        ContextCompat.startForegroundService(getContext(), intent);
    }

    //发布结束定位事件
    public void stopLocation() {
        // Stopping is an event, not stopService, so only listeners for "torneZo_op_stop_location"
        // react to it.
        EventMessage.post(new EventMessage("torneZo_op_stop_location"));
    }

    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTip(String text) {
        showToast(text);
    }

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(false);
        }
        // isAdded keeps a second showLoading call, made before hideLoading, from adding the same
        // dialog twice.
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager(), "loading");
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // Allowing state loss lets the dialog close even after the fragment's state has been
            // saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
