/*
 * Screen contract driven by NoticePresenter: the loader, the notice itself, the receiver's
 * unconfirmed tip, the sender's counts and confirmation feedback.
 */
package app.notice.mvp;

import noticemodel.Message2;
import app.baseview.BaseView2;

public interface NoticeView extends BaseView2 {
    void showLoading();

    void hideLoading();

    void showNotice(Message2 notice);

    void showUnreadTip();

    void showUnreadCount(int readCount, int totalCount, boolean showAll);

    void showConfirmedCount();

    void showConfirmSuccess();
}
