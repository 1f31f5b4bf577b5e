package presenter;

import java.util.List;

import app.baseview.BaseView2;

import noticemodel.Message2;

/**
 * The notices tab as NotificationPresenter drives it.
 */
public interface NotificationView extends BaseView2 {
    /** The pull from the server failed. */
    void onRefreshFailed();

    /** The pull from the server succeeded. */
    void onRefreshDone();

    /** No network. */
    void showLoading();

    void dismissLoading();

    void hideTypeContainer();

    void showEmptyState();

    void sendBadgeUpdate();

    void onNoticeDeleted(Message2 item);

    void showDeleteFailTip();

    void onRetry();

    void onBadgeRefresh();

    void openNoticeDetail(Message2 item, android.view.View sender);

    void onNoticesLoaded(List list);
}
