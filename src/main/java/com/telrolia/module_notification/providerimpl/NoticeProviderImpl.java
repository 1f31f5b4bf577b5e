/*
 * Notification provider that counts unread notices for the user of the selected org and starts
 * NoticePullService to fetch new ones.
 */
package com.telrolia.module_notification.providerimpl;

import android.content.Context;
import android.content.Intent;

import base.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.iprovider.INoticeProvider;
import com.telrolia.module_notification.service.NoticePullService;

import noticedata.NoticeStore;

import org.json.JSONObject;

@Route(path = "/notification/noticeservice")
public class NoticeProviderImpl implements INoticeProvider {

    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getUnreadCount() {
        String selectedStr = AppUtils.getAccountProvider().getSelectedOrg();
        // The selected org arrives as a JSON string, and its sysId and userId scope the count. Any
        // parse or store failure is printed and reported as zero unread.
        try {
            JSONObject selectedObj = new JSONObject(selectedStr);
            return NoticeStore.getUnreadCount(selectedObj.optString("sysId"),
                    selectedObj.optString("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void pullNotices() {
        // Uses the context from init. If starting the service throws, including when init has not
        // run and context is null, the error is only printed.
        try {
            Intent intent = new Intent(context, NoticePullService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
