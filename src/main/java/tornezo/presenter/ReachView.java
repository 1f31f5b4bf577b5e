/*
 * Callbacks implemented by ReachMapFragment to draw reach lines, fill the reach list, hold warning
 * data and addresses, fit track points, report load errors, read launch arguments, open an
 * inspection and show or hide loading.
 */
package tornezo.presenter;

import app.baseview.BaseView2;

import com.amap.api.maps.model.LatLng;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import com.telrolia.module_tornezo.database.entity.InspectRecord;

import java.util.List;

/**
 * 河段查询IView
 */
public interface ReachView extends BaseView2 {
    void drawPolyline(List<LatLng> points);
    void showReachList(List<ReachBean.DataBean> reaches);
    void setWarningData(StartInspectWarningBean warningData);

    void showAddress(String address);

    void showTrackPoints(List<LatLng> reaches);

    void showLoadError();

    void loadReachFromArguments();

    void openInspectActivity(InspectRecord record);

    void showLoading();

    void hideLoading();
}
