/*
 * Fetches the river inspection rules from the server on the IntentService worker thread. It stores
 * the duration and distance rule values in preferences, under keys made of a prefix plus the
 * current org system id, for example "min_duration_" followed by the org id. Rule types other than
 * those two are skipped.
 */
package com.telrolia.module_tornezo.service;

import android.app.IntentService;
import android.content.Intent;

import app.river.track.TorneZoConfig;
import app.river.track.TorneZoPrefs;
import app.tornezo.InspectApiManager;

import com.telrolia.module_tornezo.api.bean.InspectRule;

/**
 * 获取巡河规则
 */
public class InspectRuleService extends IntentService {

    public InspectRuleService() {
        super("InspectRuleService");
    }

    private void loadInspectRules() throws Exception {
        String url = TorneZoConfig.getBaseUrl() + "/api/v1/river/page?mappingId=RiverManage.s_ss_river_inspect_rule";
        InspectRule inspectRule =
            InspectApiManager.getInstance().getApi().getInspectRule(url).execute().body();
        // Nothing is written unless the response exists, succeeded and carries data, so earlier
        // stored values stay in place. If several rules share a type, the last one wins.
        if (inspectRule != null && inspectRule.isSuccess() && inspectRule.getData() != null) {
            for (InspectRule.DataBean ruleBean : inspectRule.getData()) {
                if ("duration".equals(ruleBean.getRule_type())) {
                    TorneZoPrefs.getInstance()
                        .put(this, "min_duration_" + TorneZoConfig.getOrgSysId(),
                            ruleBean.getRule_value());
                }
                if ("distance".equals(ruleBean.getRule_type())) {
                    TorneZoPrefs.getInstance()
                        .put(this, "min_distance_" + TorneZoConfig.getOrgSysId(),
                            ruleBean.getRule_value());
                }
            }
        }
    }

    @Override public void onHandleIntent(Intent intent) {
        try {
            loadInspectRules();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
