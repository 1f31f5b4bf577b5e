/*
 * Reads and writes the local notice cache through NoticeDao on an RxJava io thread and calls
 * NotificationView on the main thread. Result callbacks that use the view first check that it is
 * still attached. The filter field remembers the last filter given to loadNotices, so
 * refreshNotices can list the same one again after its pull. Every server path goes through url,
 * and the cache is keyed by the selected org's sys id and the user id, both read again on each
 * call.
 */
package presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import api.LoginApi;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.common2.ApiConfig;
import app.common2.AppContext;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import dao.NoticeDao;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import notice.NoticeMapper;

import noticemodel.DateItem;
import noticemodel.Message2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices tab: pulls the user's notices and work notifications into the local cache, lists them
 * through one of five filters (0 all, 1 sent by me, 2 sent to me, 3 unread, 4 unconfirmed) and
 * withdraws or deletes a notice.
 */
public class NotificationPresenter extends BasePresenter2<NotificationView, BaseModel2> {
    /**
     * Starts at 0 (all), so a refresh before any loadNotices lists everything.
     */
    public int filter = 0;

    public String getUserId() {
        return NoticeMapper.getSelectedUserId();
    }

    public boolean isLoggedIn() {
        // A missing account provider counts as logged out rather than throwing.
        return AppContext.getAccountProvider() != null && AppContext.getAccountProvider().isLogin();
    }

    public String url(String path) {
        // Every "@" in the path is replaced. For example, "/ecloud/api/v@/notice" with app version
        // 3 becomes the selected API URL followed by /ecloud/api/v3/notice.
        return NoticeMapper.getSelectedApiUrl() + path.replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
    }

    /**
     * Lists the cached notices through the filter; "all" shows the newest work notification of
     * each type first.
     */
    public void loadNotices(final int filter) {
        this.filter = filter;
        final String sysId = NoticeMapper.getSelectedOrgSysId();
        final String userId = getUserId();
        disposables.add(Flowable.fromCallable(() -> {
            List<Object> list = new ArrayList<>();
            // Only filter 0 adds the work-notification types, and they come before every message.
            // That is why the list holds two element types and is typed List<Object>.
            if (filter == 0) {
                list.addAll(NoticeDao.loadWorkNoticeTypes(sysId, userId));
            }
            for (Message2 m : NoticeDao.loadMessages(sysId, userId)) {
                boolean mine = userId.equals(m.senderId);
                // A received message that is unread and needs no receipt matches filters 0, 2 and
                // 3 but not 4. A message the user sent matches only 0 and 1, since filters 3 and 4
                // require !mine. An unknown filter such as 5 matches nothing.
                if (filter == 0 || (filter == 1 && mine) || (filter == 2 && !mine)
                        || (filter == 3 && !mine && !m.read)
                        || (filter == 4 && !mine && m.needReceipt && !m.confirmed)) {
                    list.add(m);
                }
            }
            return list;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view == null) {
                        return;
                    }
                    view.onNoticesLoaded(list);
                    // The list reaches the view first in both cases. An empty list then shows the
                    // empty state, and a non-empty one hides the type container.
                    if (list.isEmpty()) {
                        view.showEmptyState();
                    } else {
                        view.hideTypeContainer();
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Pulls every notice and work notification of the user from the server into the cache, then
     * lists the current filter again.
     */
    public void refreshNotices() {
        // Without a network no request is made, and the view gets showLoading and then
        // onRefreshFailed.
        if (!isNetworkAvailable()) {
            view.showLoading();
            view.onRefreshFailed();
            return;
        }
        view.dismissLoading();
        final String sysId = NoticeMapper.getSelectedOrgSysId();
        final String userId = getUserId();
        LoginApi api = ApiClient.getInstance().create(LoginApi.class);
        // The two pulls run in sequence: flatMap starts getWorkNotices only after the notices are
        // written. A failure in either one skips the rest and reaches onRefreshFailed.
        disposables.add(api.getNotices(url("/ecloud/api/v@/notice"), ApiConfig.appKey, sysId, userId, null)
                .map(noticeBean -> {
                    // Notices with null data leave the message cache without writes. Otherwise
                    // each built message is written one by one.
                    if (noticeBean.getData() != null) {
                        for (Message2 m : NoticeMapper.buildNoticeList(noticeBean)) {
                            NoticeDao.updateMessage(sysId, userId, m);
                        }
                    }
                    return noticeBean;
                })
                .flatMap(noticeBean -> api.getWorkNotices(url("/ecloud/api/v@/workNotice"), sysId, userId))
                .map(workNoticeBean -> {
                    if (workNoticeBean.getData() != null) {
                        // Work notices are saved in one call as a batch, unlike the messages
                        // above.
                        NoticeDao.saveWorkNotices(sysId, userId, NoticeMapper.buildWorkNoticeList(workNoticeBean));
                    }
                    return workNoticeBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (view == null) {
                        return;
                    }
                    // After both writes, the list is rebuilt from the cache with the remembered
                    // filter, so new items show without another pull.
                    view.onRefreshDone();
                    view.sendBadgeUpdate();
                    loadNotices(filter);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }));
    }

    /**
     * Your own notice is withdrawn for every receiver; a received one is deleted for you only.
     */
    public void deleteNotice(final Message2 item) {
        // A JSON error here is only logged, and the body keeps whatever keys were already put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("noticeId", item.noticeId);
            obj.put("userId", getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String sysId = NoticeMapper.getSelectedOrgSysId();
        final String userId = getUserId();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        disposables.add(ApiClient.getInstance().create(LoginApi.class)
                .deleteNotice(url("/ecloud/api/v@/notice/delete"), body, sysId)
                .map(bean -> {
                    // The cached notice is removed on the io thread only when the server reports
                    // success. A failed request leaves the local list unchanged and ends in the
                    // fail tip.
                    if (bean.isSuccess()) {
                        NoticeDao.deleteNotice(sysId, userId, item.noticeId);
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseHttpBean bean) -> {
                    if (view == null) {
                        return;
                    }
                    if (bean.isSuccess()) {
                        view.onNoticeDeleted(item);
                    } else {
                        view.showDeleteFailTip();
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showDeleteFailTip();
                    }
                }));
    }

    public boolean isNetworkAvailable() {
        // A missing ConnectivityManager or a null active network both count as unavailable.
        ConnectivityManager conn = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
