/*
 * Static helpers that turn server notice responses into local Message2 and DateItem records and
 * look up stored notices. The user id, system id and API URL all come from the selected
 * organisation's JSON string in the account provider, which is parsed again on every call. Tags
 * and attachments are flattened into JSON array strings for storage. The read flag of a built
 * notice merges the server flag, authorship and any copy already stored through NoticeDao.
 */
package notice;

import dao.NoticeDao;

import noticemodel.DateItem;
import noticemodel.Message2;

import app.common2.AppContext;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_notification.api.bean.NoticeBean;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.WorkNoticeBean;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 *
 */
public class NoticeMapper extends AppContext {

    /**
     * Scoped to the selected organisation and user; if the organisation JSON fails to parse, both
     * keys are "" in the query.
     */
    public static Message2 findNotice(String noticeId) {
        String sysId = getSelectedOrgSysId();
        String userId = getSelectedUserId();
        return NoticeDao.queryNotice(sysId, userId, noticeId);
    }

    /**
     * Falls back to "" both when parsing fails and, through optString, when the sysId key is
     * absent.
     */
    public static String getSelectedOrgSysId() {
        String sysId = "";
        IAccountProvider accountProvider = getAccountProvider();
        try {
            JSONObject selectedOrg = new JSONObject(accountProvider.getSelectedOrg());
            sysId = selectedOrg.optString("sysId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysId;
    }

    /**
     * A null list gives "[]". Each tag becomes one object, for example two tags give
     * [{"tagId":…,"tagName":…},{…}]. If a put fails, the objects added so far are still returned.
     */
    public static String tagsToJson(List<NoticeBean.DataBean.TagsBean> tags) {
        JSONArray jsonArray = new JSONArray();
        if (tags == null) return jsonArray.toString();
        try {
            for (NoticeBean.DataBean.TagsBean tag : tags) {
                JSONObject obj = new JSONObject();
                obj.put("tagId", tag.getTagId());
                obj.put("tagName", tag.getTagName());
                jsonArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    public static String detailTagsToJson(List<NoticeDetail.DataBean.TagsBean> tags) {
        JSONArray jsonArray = new JSONArray();
        if (tags == null) return jsonArray.toString();
        try {
            for (NoticeDetail.DataBean.TagsBean tag : tags) {
                JSONObject obj = new JSONObject();
                obj.put("tagId", tag.getTagId());
                obj.put("tagName", tag.getTagName());
                jsonArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * There is no null check here, but iterating a null list throws a NullPointerException that
     * the catch of Exception absorbs, so null also yields "[]".
     */
    public static String detailAttasToJson(List<NoticeDetail.DataBean.AttasBean> attas) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NoticeDetail.DataBean.AttasBean atta : attas) {
                JSONObject obj = new JSONObject();
                obj.put("attaId", atta.getAttaId());
                obj.put("url", atta.getUrl());
                jsonArray.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Same output shape as detailAttasToJson; here a null list returns "[]" before the loop.
     */
    public static String attasToJson(List<NoticeBean.DataBean.AttasBean> attas) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (attas == null) return jsonArray.toString();
            for (NoticeBean.DataBean.AttasBean atta : attas) {
                JSONObject obj = new JSONObject();
                obj.put("attaId", atta.getAttaId());
                obj.put("url", atta.getUrl());
                jsonArray.put(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Unlike the tag and attachment helpers, null or empty input gives "" rather than "[]", and
     * the rest is serialised whole by Gson.
     */
    public static String extraContentToJson(List<WorkNoticeBean.DataBean.ExtraContentBean> extraContent) {
        if (extraContent == null || extraContent.size() == 0) {
            return "";
        }
        return new Gson().toJson(extraContent);
    }

    public static String emptyString() {
        return "";
    }

    /**
     * 本地保存的公告是否已读
     */
    public static boolean isReadLocally(String noticeId) {
        // A notice with no stored record counts as unread.
        Message2 message = findNotice(noticeId);
        if (message != null) {
            return message.read;
        } else {
            return false;
        }
    }

    public static String getSelectedUserId() {
        String result = "";
        IAccountProvider accountProvider = getAccountProvider();
        try {
            JSONObject selectedOrg = new JSONObject(accountProvider.getSelectedOrg());
            result = selectedOrg.optString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The order of steps matters: userId has to be set before the read line compares it with
     * senderId. Unlike buildNoticeList, this sets neither readCount nor totalCount.
     */
    public static Message2 buildNoticeDetail(String noticeId, NoticeDetail detail) {
        Message2 message = new Message2();
        message.noticeId = noticeId;
        message.userId = getSelectedUserId();
        message.sysId = getSelectedOrgSysId();
        message.reserved = emptyString();
        message.senderId = detail.getData().getSenderId();
        message.senderName = detail.getData().getSenderName();
        message.senderSex = detail.getData().getSenderSex();
        message.senderDepPath = detail.getData().getSenderDepPath();
        message.noticeType = detail.getData().getNoticeType();
        message.title = detail.getData().getTitle();
        message.content = detail.getData().getContent();
        message.receiptTotal = detail.getData().getReceiptTotal();
        message.needReceipt = detail.getData().isNeedReceipt();
        message.confirmed = detail.getData().isIsConfirm();
        // Only the value 1 marks deletion; any other value leaves the notice active.
        message.deleted = detail.getData().getIsDelete() == 1;
        message.needSms = detail.getData().isNeedSms();
        // The current time is passed as the third argument to parseDate alongside the ISO-like
        // pattern with milliseconds.
        message.createdTime = DateUtils.parseDate(detail.getData().getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS", new Date()).getTime();
        // A notice the user sent counts as read; otherwise the stored copy's flag is kept so a
        // refresh does not reset it to unread.
        message.read = message.userId.equals(message.senderId) || NoticeMapper.isReadLocally(noticeId);
        message.tagsJson = detailTagsToJson(detail.getData().getTags());
        message.attasJson = detailAttasToJson(detail.getData().getAttas());
        return message;
    }

    /**
     * Returns a new list in the original order and leaves the input untouched; a null input
     * throws.
     */
    public static List<Message2> filterUndeleted(List<Message2> messages) {
        List<Message2> undeleted = new ArrayList<>();
        for (Message2 message : messages) {
            if (!message.deleted) {
                undeleted.add(message);
            }
        }
        return undeleted;
    }
    /**
     * Builds one record per server item. The selected user and organisation are parsed again for
     * each item, so a long list repeats that JSON parse.
     */
    public static List<Message2> buildNoticeList(NoticeBean respData) {
        List<Message2> noticeList = new ArrayList<>();
        for (NoticeBean.DataBean data : respData.getData()) {
            Message2 message = new Message2();
            message.noticeId = data.getNoticeId();
            message.userId = getSelectedUserId();
            message.sysId = getSelectedOrgSysId();
            message.reserved = emptyString();
            message.senderId = data.getSenderId();
            message.senderName = data.getSenderName();
            message.senderSex = data.getSenderSex();
            message.senderDepPath = data.getSenderDepPath();
            message.noticeType = data.getNoticeType();
            message.title = data.getTitle();
            message.content = data.getContent();
            message.receiptTotal = data.getReceiptTotal();
            message.needReceipt = data.isNeedReceipt();
            message.confirmed = data.isIsConfirm();
            message.needSms = data.isNeedSms();
            // as the receipt: a notice that needs receipt counts confirmations
            message.readCount = message.needReceipt ? data.getConfirmCount() : data.getReadCount();
            // totalCount copies receiptTotal. With needReceipt true, confirmCount 3 and
            // receiptTotal 10, the record holds readCount 3 and totalCount 10 whatever read count
            // the server sent.
            message.totalCount = data.getReceiptTotal();
            message.createdTime = DateUtils.parseDate(data.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS",
                    new Date()).getTime();
            message.tagsJson = tagsToJson(data.getTags());
            message.attasJson = attasToJson(data.getAttas());
            // Read when any one holds: the server flag is nonzero, the user is the sender, or a
            // stored copy is already read.
            message.read = data.getIsRead() != 0 || message.userId.equals(message.senderId) || NoticeMapper.isReadLocally(data.getNoticeId());
            message.deleted = data.getIsDelete() == 1;
            noticeList.add(message);
        }
        return noticeList;
    }

    /**
     * 构造工作通知列表
     */
    public static List<DateItem> buildWorkNoticeList(WorkNoticeBean respData) {
        // Work notices take sysId from each server item instead of the selected organisation, and
        // each one starts unread regardless of any stored state.
        List<DateItem> jobList = new ArrayList<>();
        for (WorkNoticeBean.DataBean data : respData.getData()) {
            DateItem job = new DateItem();
            job.sysId = data.getSysId();
            job.userId = getSelectedUserId();
            job.noticeId = data.getNoticeId();
            job.workNoticeTypeId = data.getWorkNoticeTypeId();
            job.workNoticeTypeName = data.getWorkNoticeTypeName();
            job.iconUrl = data.getIconUrl();
            job.name = data.getName();
            job.noticeUrl = data.getNoticeUrl();
            job.title = data.getTitle();
            job.noticeContent = data.getNoticeContent();
            job.extraContentJson = extraContentToJson(data.getExtraContent());
            job.read = false;
            job.createdTime = DateUtils.parseDate(data.getCreatedTime(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", new Date()).getTime();
            jobList.add(job);
        }
        return jobList;
    }
    /**
     * Follows the same parse pattern as getSelectedOrgSysId and returns "" on failure or a missing
     * apiUrl key.
     */
    public static String getSelectedApiUrl() {
        String apiUrl = "";
        IAccountProvider accountProvider = getAccountProvider();
        try {
            JSONObject selectedOrg = new JSONObject(accountProvider.getSelectedOrg());
            apiUrl = selectedOrg.optString("apiUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiUrl;
    }
}
