/*
 * Hosts a web page flow for an issue and hands its outcome back to the caller. onCreate builds the
 * flow URL from config and the issue_uuid extra, then launches the web view. The result comes back
 * as a new intent whose data URI carries a result query parameter, and the next resume finishes
 * the activity with that result.
 */
package com.telrolia.module_signin.transfer;

import app.config.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.PreferenceUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferActivity extends Activity {

    /**
     * This is true from onCreate, so the resume right after launching the web view is skipped. The
     * following resume, on return, finishes the activity.
     */
    public boolean skipNextResume = true;
    public String flowResult;

    public final void openWebView(String contentId, String title, String url) {

        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.telrolia.jsyIM.RNModule.RNWebview");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", contentId);
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("platform", "web");
            jsonObject.put("appCategory", "webview");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            // The page details reach the web view screen through the webAppInfo preference as a
            // one-element JSON array, not as intent extras.
            PreferenceUtils.putString("webAppInfo", jsonArray.toString());

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.skipNextResume = true;
        String flowUrl = AppConfig.config.optString("signin_url_issue_flow");
        if (TextUtils.isEmpty(flowUrl)) {
            Toast.makeText(this, "流转指派URL未配置！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String uuid = getIntent().getStringExtra("issue_uuid");
        // For example, a configured URL containing @eleId@ with issue_uuid 42 yields the same URL
        // with 42 in its place.
        flowUrl = flowUrl.replace("@eleId@", "" + uuid);
        openWebView(UUID.randomUUID().toString().toLowerCase(), "流转指派", flowUrl);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取流转结果
        flowResult = intent.getData().getQueryParameter("result");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!skipNextResume) {
            // If no result arrived, finish runs without setResult, so the caller sees the default
            // RESULT_CANCELED.
            if (!TextUtils.isEmpty(flowResult)) {
                Intent result = new Intent();
                result.putExtra("flow_result", new String(flowResult));
                setResult(RESULT_OK, result);
            }
            finish();
            flowResult = null;
        } else {
            skipNextResume = false;
        }
    }
}
