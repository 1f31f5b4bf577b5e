/*
 * Keeps the receiver choice as one JSON object, selectedJson. It is handed to the choice screen or
 * the receivers-list screen, and replaced by whatever they return in onActivityResult. length
 * counts one of its three arrays, and drives both the receiver count label and the checks before
 * sending. send validates the form and builds a JSON body whose id lists come from ids. It posts
 * the body on an io thread and handles the reply on the main thread, closing with RESULT_OK on
 * success or toasting the error.
 */
package com.telrolia.module_notification.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import api.LoginApi;

import app.bootstrap.AppUtils;
import app.common2.AppContext;

import com.didi.drouter.router.Request;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import notice.ContactsPathProvider;
import notice.NoticeMapper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes and publishes a notice to the people, departments and groups picked through the contacts
 * choice route (its result "selected": userList, departmentList, groupChoiceDataList).
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    public JSONObject selectedJson = new JSONObject();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_edit);
        // A missing "Title" extra becomes an empty string in the heading rather than the text
        // null.
        String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.notification_send_title, title == null ? "" : title));
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvReceivers).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.tvReceivers) {
            // The current choice travels in the bundle, so the next screen starts from it. The
            // request-code extra makes the router start that screen for a result, which
            // onActivityResult then reads.
            Bundle bundle = new Bundle();
            bundle.putString("selected", selectedJson.toString());
            // Once receivers are chosen, their list opens (to add more or remove some); before, the choice.
            boolean chosen = length("userList") + length("departmentList") + length("groupChoiceDataList") > 0;
            ((Request) AppUtils.route(chosen ? "/notification/ReceiverList" : ContactsPathProvider.getInstance().getChoicePath()).putExtras(bundle)
                    .putExtra("router_start_activity_request_code", 0)).start(this);
        } else if (id == R.id.btnSend) {
            send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK, has no data or has no "selected" keeps the previous choice.
        // requestCode is not checked, so any such result is taken as a receiver choice.
        if (resultCode != RESULT_OK || data == null || data.getStringExtra("selected") == null) {
            return;
        }
        try {
            selectedJson = new JSONObject(data.getStringExtra("selected"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Counts entries, not people: 2 users, 1 department and 1 group show 4, whatever the
        // department or group holds.
        int count = length("userList") + length("departmentList") + length("groupChoiceDataList");
        ((TextView) findViewById(R.id.tvReceivers)).setText(getString(R.string.notification_receivers_count, count));
    }

    public int length(String key) {
        JSONArray array = selectedJson.optJSONArray(key);
        return array == null ? 0 : array.length();
    }

    /**
     * Needs a title, a content and at least one receiver; on success the list behind refreshes.
     */
    public void send() {
        String title = ((EditText) findViewById(R.id.etTitle)).getText().toString().trim();
        String content = ((EditText) findViewById(R.id.etContent)).getText().toString().trim();
        // Both fields are trimmed first, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast(getString(R.string.notification_send_empty));
            return;
        }
        if (length("userList") + length("departmentList") + length("groupChoiceDataList") == 0) {
            showToast(getString(R.string.notification_send_no_receiver));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("title", title);
            body.put("content", content);
            body.put("needReceipt", ((CheckBox) findViewById(R.id.cbReceipt)).isChecked());
            body.put("senderId", NoticeMapper.getSelectedUserId());
            body.put("userList", ids("userList", "userId"));
            body.put("departmentList", ids("departmentList", "depId"));
            // The request names this list groupList, while the choice stores it under
            // groupChoiceDataList.
            body.put("groupList", ids("groupChoiceDataList", "groupId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // replace acts only on the path literal, before the base URL is joined. With version 2,
        // the path becomes /ecloud/api/v2/notice/send.
        String url = NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/notice/send".replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
        showLoadingDialog2();
        // The request runs on an io thread and both handlers run on the main thread, so each can
        // touch views. Each handler hides the dialog shown above.
        ApiClient.getInstance().create(LoginApi.class)
                .sendNotice(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()), NoticeMapper.getSelectedOrgSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    hideLoadingDialog();
                    if (bean.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Uses the server's error text when an error object came back, and a
                        // generic failure message otherwise.
                        showToast(bean.getError() == null ? getString(R.string.notification_send_fail) : bean.getError().getErrorText());
                    }
                }, throwable -> {
                    hideLoadingDialog();
                    showToast(getString(R.string.notification_send_fail));
                });
    }

    /**
     * Collects idKey from each object in listKey, in order. A missing id becomes an empty string,
     * and entries that are not objects are skipped.
     */
    public JSONArray ids(String listKey, String idKey) {
        JSONArray ids = new JSONArray();
        JSONArray list = selectedJson.optJSONArray(listKey);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                ids.put(item.optString(idKey));
            }
        }
        return ids;
    }
}
