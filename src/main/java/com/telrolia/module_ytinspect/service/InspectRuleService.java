/*
 * Fetches the inspection rule definitions from the server on an IntentService worker thread. It
 * stores the minimum duration and minimum distance values in preferences under keys specific to
 * the user. Any exception from the request is printed and dropped, so previously stored values
 * stay in place.
 */
package com.telrolia.module_ytinspect.service;

import android.app.IntentService;
import android.content.Intent;

import com.telrolia.module_ytinspect.api.bean.InspectRule;

import java.util.List;

import util.AppConfig;
import util.PreferenceHelper;

import http.HttpClientHolder;

/**
 *  <pre>
 *     desc   : 获取巡查规则定义服务
 * </pre>
 */
public class InspectRuleService extends IntentService {

    public InspectRuleService() {
        super("InspectRuleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            fetchInspectRules();
        }catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void fetchInspectRules() throws Exception {
        final String URL = AppConfig.getBaseUrl() + "api/v1/river/page?mappingId=RiverManage.s_ss_river_inspect_rule";

        InspectRule inspectRule = HttpClientHolder.getInstance().getApi().getInspectRule(URL).execute().body();
        // A null body, an unsuccessful response or null data writes nothing.
        if (inspectRule != null && inspectRule.isSuccess()) {
            if (inspectRule.getData() != null) {
                List<InspectRule.DataBean> list = inspectRule.getData();
                for (InspectRule.DataBean item : list) {
                    // Only the rule types "duration" and "distance" are stored. For user id "42"
                    // the keys are "min_duration_42" and "min_distance_42". When several items
                    // share a type, the last one in the list wins.
                    if ("duration".equals(item.getRule_type())) {
                        PreferenceHelper.getInstance().put(InspectRuleService.this, "min_duration_" + AppConfig.getUserId(), item.getRule_value());
                    }
                    if ("distance".equals(item.getRule_type())) {
                        PreferenceHelper.getInstance().put(InspectRuleService.this, "min_distance_" + AppConfig.getUserId(), item.getRule_value());
                    }
                }
            }
        }
    }
}
