package provider;

import io.reactivex.disposables.Disposable;

/**
 * 通知公告服务（DRouter 别名 "/notification/noticeservice"）：未读数与公告状态
 */
public interface NoticeProvider {

    /**
     * 当前单位、当前用户的未读通知公告数
     */
    int getUnreadCount();

    /**
     * 拉取最新公告并刷新本地缓存与角标
     */
    Disposable loadNotices();
}
