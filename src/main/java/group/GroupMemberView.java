/*
 * Callbacks the group member presenter drives on the main thread: loading state around each
 * department load, its rows, and create or update outcomes.
 */
package group;

import app.baseview.BaseView2;

import java.util.List;
import java.util.Map;

public interface GroupMemberView extends BaseView2 {
    /**
     * 一个部门的行：{"type": 2, "data": 人员} 或 {"type": 4, "data": 部门}
     */
    void onDepartmentLoaded(List<Map<String, Object>> list);

    void showLoading();

    void hideLoading();

    void onLoadError();

    void onCreateGroupSuccess();

    void onUpdateGroupSuccess();

    void onCreateGroupFailed();

    void onUpdateGroupFailed();
}
