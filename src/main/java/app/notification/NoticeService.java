/*
 * Reports and refreshes the cached notices for the organization and user currently selected in the
 * account provider, and is registered with the router as the NoticeProvider implementation.
 * getUnreadCount counts unread rows in the local NoticeDao store. loadNotices reads the newest
 * cached message on an io thread and passes it to fetchNotices, so the server request can be
 * limited by that message's time. The reply is merged into the store through cacheNotices, and
 * then a badge update event is posted. A failed request is replaced by an empty NoticeBean, so the
 * caching step and the event still run.
 */
package app.notification;

import dao.NoticeDao;
import noticemodel.Message2;
import io.reactivex.disposables.Disposable;
import android.content.Intent;
import app.common2.AccountConfig;
import app.common2.ApiConfig;
import app.common2.AppContext;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.didi.drouter.annotation.Service;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.service.NoticePullService;
import app.net.error.ErrorHandlers;
import event.EventMessage;
import app.util.DateUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import java.util.Date;
import java.util.List;
import provider.NoticeProvider;
import notice.NoticeMapper;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import api.LoginApi;
import network.ApiClient;
import io.reactivex.schedulers.Schedulers;

@Service(alias = "/notification/noticeservice", cache = 2, function = NoticeProvider.class)
public class NoticeService implements NoticeProvider {

    @Override
    public int getUnreadCount() {
        // The selected organization is held as a JSON string; sysId and userId are read from it,
        // and optString gives an empty string for a missing key rather than failing.
        String currentOrg = AppContext.getAccountProvider().getSelectedOrg();
        try {
            JSONObject jsonObject = new JSONObject(currentOrg);
            String sysId = jsonObject.optString("sysId");
            String loginCode = jsonObject.optString("userId");
            return NoticeDao.countUnread(sysId, loginCode);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Disposable loadNotices() {

        return Flowable.create(new FlowableOnSubscribe<Message2>() {
            @Override
            public void subscribe(FlowableEmitter<Message2> emitter) throws Exception {
                // Only the first element of the loaded list is used as the reference for the next
                // request; when nothing is cached a new Message2 is emitted instead, so the
                // flatMap below still runs once.
                List<Message2> msgList = NoticeDao.loadMessages(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId());
                if (msgList == null || msgList.isEmpty()) {
                    emitter.onNext(new Message2());
                } else {
                    emitter.onNext(msgList.get(0));
                }
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Message2, Publisher<NoticeBean>>() {
                    @Override
                    public Publisher<NoticeBean> apply(Message2 message2) throws Exception {
                        // Errors from the request pass through the ErrorHandlers transformer first
                        // and are then swapped for an empty NoticeBean, so a failed fetch ends in
                        // a normal emission instead of reaching the outer error consumer.
                        return fetchNotices(message2)
                                .subscribeOn(Schedulers.io())
                                .compose(ErrorHandlers.toastErrorsExceptPassword(AppContext.getApplication()))
                                .onErrorResumeNext(Flowable.just(new NoticeBean()))
                                .observeOn(Schedulers.io());
                    }
                })
                .map(new Function<NoticeBean, NoticeBean>() {
                    @Override
                    public NoticeBean apply(final NoticeBean noticeBean) throws Exception {
                        cacheNotices(noticeBean);
                        return noticeBean;
                    }
                })
                .subscribe(new Consumer<NoticeBean>() {
                    @Override
                    public void accept(NoticeBean noticeBean) throws Exception {
                        // Posted after every emitted bean, including the empty fallback, so
                        // listeners refresh the badge for the notification route even when the
                        // fetch failed.
                        EventMessage message = new EventMessage("app_msg_op_budge_num_update");
                        message.putExtra("route", "/notification/entry");
                        EventMessage.post(message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public final Flowable<NoticeBean> fetchNotices(Message2 message2) {
        String lastNoticeTime = null;
        // lastNoticeTime stays null when message2 is null or its timestamp is 0, and the request
        // then carries no time.
        if (message2 != null && message2.timestamp != 0) {
            lastNoticeTime = DateUtils.formatDate(new Date(message2.timestamp), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        String appVersion = "" + AppContext.getAccountProvider().getEpAppVersion();
        String userToken = AccountConfig.getLoginPhone();
        // Apps reporting a version below 3 send the login phone through AppContext.decodeId;
        // version 3 and later send it through encodeId.
        if (AppContext.getAccountProvider().getEpAppVersion() < 3) {
            userToken = AppContext.decodeId(userToken);
        } else {
            userToken = AppContext.encodeId(userToken);
        }

        // The method call binds before +, so only the path literal has @ replaced; with version 3
        // the path becomes /ecloud/api/v3/notice, appended to the selected API base URL.
        String requestUrl = NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/notice".replace("@", appVersion);
        return ApiClient.getInstance().create(LoginApi.class)
                .getNotices(requestUrl, ApiConfig.appKey, NoticeMapper.getSelectedOrgSysId(), userToken, lastNoticeTime);
    }

    public final void cacheNotices(NoticeBean noticeBean) {
        List<NoticeBean.DataBean> resultList = noticeBean.getData();
        // A bean with null or empty data leaves the store untouched; this covers the fallback bean
        // whenever its data is unset.
        if (resultList == null || resultList.size() == 0) {
            return;
        }

        List<Message2> messageList = null;
        messageList = NoticeMapper.buildNoticeList(noticeBean);
        List<Message2> cachedMessageList = null;

        cachedMessageList = NoticeDao.loadMessages(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId());

        // With nothing cached for this organization and user, the mapped list is inserted after
        // NoticeMapper.filterUndeleted; otherwise every mapped message, without that filter, is
        // applied one by one through updateMessage.
        if (cachedMessageList == null || cachedMessageList.size() == 0) {
            NoticeDao.insertMessages(NoticeMapper.filterUndeleted(messageList));
        } else {
            for (Message2 message2 : messageList) {
                NoticeDao.updateMessage(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId(), message2);
            }
        }
    }

    public void startPullService() {
        try {
            // startService can throw, for example IllegalStateException when the platform refuses
            // to start a service while the app is in the background; the catch logs it so the
            // caller continues.
            Intent service = new Intent(AppContext.getApplication(), NoticePullService.class);
            AppContext.getApplication().startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
