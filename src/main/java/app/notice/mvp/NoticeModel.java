/*
 * Backs the notice screen by calling the notice HTTP endpoints through LoginApi and reading and
 * writing the NoticeDao cache. Each call is scoped to the organisation and user currently selected
 * in NoticeMapper, and each endpoint path puts the account's ep app version in place of the @ in
 * v@. getNoticeDetail blocks, while the receipt, read and confirm calls return Flowables that do
 * nothing until subscribed.
 */
package app.notice.mvp;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import api.LoginApi;
import app.basemodel.BaseModel2;
import dao.NoticeDao;
import noticemodel.Message2;
import network.ApiClient;
import app.common2.AppContext;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import io.reactivex.Flowable;
import java.io.IOException;
import java.util.List;
import notice.NoticeMapper;
import org.json.JSONObject;

public class NoticeModel extends BaseModel2 {

    /**
     * execute() blocks the calling thread, so this must run off the main thread. replace applies
     * only to the path literal, so version 3 gives /ecloud/api/v3/notice/item after the base URL.
     */
    public NoticeDetail getNoticeDetail(String id) throws IOException {
        String epAppVersion = "" + AppContext.accountProvider.getEpAppVersion();
        return ApiClient.getInstance()
                .create(LoginApi.class)
                .noticeItem(NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/notice/item".replace("@", epAppVersion), id
                        , NoticeMapper.getSelectedUserId()
                        , NoticeMapper.getSelectedOrgSysId()).execute().body();
    }

    /**
     * The flag is sent inverted, so true sends 0 and false sends 1. updateReceiptCounts must be
     * given the same flag.
     */
    public Flowable<Receipt> fetchReceipt(String id, boolean showAll) {
        String epAppVersion = "" + AppContext.accountProvider.getEpAppVersion();
        return ApiClient.getInstance()
                .create(LoginApi.class)
                .receipt(NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/notice/receipt".replace("@", epAppVersion), id
                        , NoticeMapper.getSelectedOrgSysId()
                        , showAll ? 0 : 1);
    }

    /**
     * Receipts and server-side read marking need ep app version 3 or higher, so version 2 returns
     * false.
     */
    public boolean supportsReceipt() {
        return 3 <= AppContext.getAccountProvider().getEpAppVersion();
    }

    /**
     * Returns null when nothing is cached for the selected organisation and user, which loadNotice
     * treats as a cache miss.
     */
    public Message2 getCachedNotice(String id) {
        return NoticeDao.queryNotice(NoticeMapper.getSelectedOrgSysId(),
                NoticeMapper.getSelectedUserId(),
                id);
    }

    public Flowable<BaseHttpBean> markNoticeRead(String id) {
        String epAppVersion = "" + AppContext.accountProvider.getEpAppVersion();
        return ApiClient.getInstance()
                .create(LoginApi.class)
                .readNotice(NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/readNotice".replace("@", epAppVersion), id);
    }

    /**
     * Keys the row by the message's own sysId and userId, not by the selected ones.
     */
    public void saveNotice(Message2 message) {
        NoticeDao.saveNotice(message.sysId, message.userId, message);
    }

    /**
     * The JSON body carries the notice id and the selected user id, and the organisation id goes
     * as a separate argument. A JSON error is only printed, and whatever fields were set are still
     * sent.
     */
    public Flowable<UpdateConfirmed> reportReceiver(String id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("noticeId", id);
            obj.put("userId", NoticeMapper.getSelectedUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody confirmObj = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        String epAppVersion = "" + AppContext.accountProvider.getEpAppVersion();
        return ApiClient.getInstance().create(LoginApi.class).receiver(NoticeMapper.getSelectedApiUrl()
                + "/ecloud/api/v@/notice/receiver".replace("@", epAppVersion)
                , confirmObj
                , NoticeMapper.getSelectedOrgSysId());
    }

    public void removeCachedNotice(String id) {
        NoticeDao.deleteNotice(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId(), id);
    }

    public void setCachedRead(String id) {
        NoticeDao.markRead(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId(), id);
    }

    /**
     * Only the first data entry is used, and a null receipt or empty data leaves the cache alone.
     * With showAll, the confirm count is stored as the read count. For the total, allCount 0 with
     * a cached total of 12 keeps 12, while allCount 15 stores 15.
     */
    public void updateReceiptCounts(Receipt receipt, boolean showAll) {
        if (receipt == null) return;
        List<Receipt.DataBean> data = receipt.getData();
        if (data == null || data.size() == 0) return;
        int confirmCount = data.get(0).getConfirmCount();
        int readCount = showAll ? confirmCount : data.get(0).getReadCount();
        int cachedTotalCount = NoticeDao.queryNotice(NoticeMapper.getSelectedOrgSysId(),
                NoticeMapper.getSelectedUserId(), data.get(0).getNoticeId()).totalCount;
        int totalCount = data.get(0).getAllCount();
        // Keep the cached total when the server sends none
        totalCount = totalCount > 0 ? totalCount : cachedTotalCount;
        NoticeDao.updateCounts(NoticeMapper.getSelectedOrgSysId(), NoticeMapper.getSelectedUserId(),
                data.get(0).getNoticeId(), readCount, totalCount);
    }

}
