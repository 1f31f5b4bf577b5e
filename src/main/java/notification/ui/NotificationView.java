/*
 * Callbacks a notification list screen implements: loading, empty, error and paging states, plus
 * showing the message list and removing one message.
 */
package notification.ui;

import java.util.List;

import app.baseview.BaseView2;

import noticemodel.Message2;

public interface NotificationView extends BaseView2 {
    void hideEmpty();

    void showEmpty();

    void showLoading();

    void dismissLoading();

    void showNetworkError();

    void showLoadFailed();

    void finishRefresh();

    void finishLoadMore();

    void showMessages(List items);

    void removeMessage(Message2 message);

    void showToast();

    void showNoMore();

}
