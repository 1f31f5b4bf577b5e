/*
 * Lists the calls the presenter makes on the screen: update dialogs or notices, workbench list
 * contents, closing the loading dialog after a failed download, and messages for failed or
 * unavailable entries.
 */
package app.mine;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.module_me.api.bean.MineWorkbench;

import app.baseview.BaseView2;

import java.util.List;

public interface MineView extends BaseView2 {
    void showUpdateDialog(UpdateInfo updateInfo, boolean showWhiteList);

    void showUpdateUnavailable();

    void dismissLoading();

    void showAppNotAvailable();

    void showWorkbench(List<MineWorkbench.DataBean> data);

    void showOpenRouteFailed();

    void showItemDisabled();
}
