package app.notice.mvp;

import entity.Message2;
import ui.BaseView2;

/**
 * Screen contract for a single notice, its receipt counts and confirmation.
 */
public interface NoticeView extends BaseView2 {
    void showNotice(Message2 notice);

    void showUnreadTip();

    /**
     * With showAll true, readCount holds confirmations rather than reads.
     */
    void showUnreadCount(int readCount, int totalCount, boolean showAll);

    void showConfirmedCount();

    void showConfirmSuccess();
}
