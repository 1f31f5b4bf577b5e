/*
 * Lets the user check receivers inside a "selected" JSON and remove them. Row checks reported by
 * the adapter enable or disable the remove button and switch the label of the select-all control,
 * which toggles selectAll and deselectAll. The remove button opens a confirmation dialog. Its
 * second button calls buildResultAndFinish, which keeps every user, department and group that is
 * not checked and returns them as the "selected" result. Row taps open the same person, group and
 * department pages as ReceiverListActivity.
 */
package com.telrolia.module_notification.receivers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.RouterPaths;
import app.common2.AppContext;

import com.didi.drouter.router.Request;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import dialog.MessageDialog;
import androidx.core.content.ContextCompat;
import app.bootstrap.AppUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiversRemoveActivity extends BaseActivity implements ReceiversAdapter.OnReceiverActionListener, View.OnClickListener {
    /**
     * Holds the receivers as passed in. Removal never edits this object; a new one is built for
     * the result.
     */
    public JSONObject selectedJson;
    public ReceiversAdapter receiversAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);
        setupViews();
        // initData runs last, because it feeds the adapter built in initRecyclerView.
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String jsonString = bundle.getString("selected");
        try {
            selectedJson = new JSONObject(jsonString);
            receiversAdapter.setSelectedData(selectedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        registerClickListeners();
        initRecyclerView();

        // The remove button only opens the confirmation; the result is built later from the
        // dialog.
        findViewById(R.id.h0).setOnClickListener(this);
    }

    private void registerClickListeners() {
        findViewById(R.id.m).setOnClickListener(this);
        findViewById(R.id.Q).setOnClickListener(this);
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.H);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter is built with true. getSelectedItems on it supplies the checked rows used by
        // the filters below.
        receiversAdapter = new ReceiversAdapter(true);
        receiversAdapter.setListener(this);
        recyclerView.setAdapter(receiversAdapter);
    }

    @Override
    public void onUserClick(JSONObject userData) {
        Bundle bundle = new Bundle();
        bundle.putString("personId", userData.optString("userId"));
        ((Request) AppUtils.route(RouterPaths.person.path())
                .putExtras(bundle)).start();
    }

    @Override
    public void onGroupClick(JSONObject groupData) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupData.optString("groupId"));
        bundle.putString("groupName", groupData.optString("groupName"));
        bundle.putBoolean("groupMemberEditable", false);
        ((Request) AppUtils.route("/contacts/groupMember")
                .putExtras(bundle)).start();
    }

    @Override
    public void onDepartmentClick(JSONObject depData) {
        Bundle bundle = new Bundle();
        bundle.putString("title", depData.optString("depName"));
        bundle.putString("depId", depData.optString("depId"));
        ((Request) AppUtils.route("/contacts/dep")
                .putExtras(bundle)).start();
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
        // The remove button is enabled exactly while the adapter reports at least one checked row.
        if (isSelected) {
            findViewById(R.id.h0).setEnabled(true);
        } else {
            findViewById(R.id.h0).setEnabled(false);
        }
    }

    @Override
    public void onSelectAllChanged(boolean isAllSelected) {
        ((TextView) findViewById(R.id.Q))
                .setText(isAllSelected ? com.telrolia.ecloudbase.R.string.b : R.string.a);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.h0) {
            showExitConfirmDialog();
        } else if (id == R.id.Q) {
            // The control acts as a toggle: fully checked clears all, and anything less checks
            // all.
            if (receiversAdapter.isAllSelected()) {
                receiversAdapter.deselectAll();
            } else {
                receiversAdapter.selectAll();
            }
        } else if (id == R.id.m) {
            // Back leaves without calling buildResultAndFinish, so a removal result is produced
            // only from the confirm dialog.
            onBackPressed();
        }
    }

    /**
     * Static entry used by the dialog's anonymous listener to reach this instance.
     */
    public static void exitWithResult(ReceiversRemoveActivity activity) {
        activity.buildResultAndFinish();
    }

    public final void buildResultAndFinish() {
        // With no parsed selection, the screen closes without setting a result.
        if (selectedJson == null) {
            finish();
            return;
        }
        JSONObject resultObject = new JSONObject();
        JSONArray userArray = new JSONArray();
        JSONArray depArray = new JSONArray();
        JSONArray groupArray = new JSONArray();
        // optJSONArray returns null for a missing key or a non-array value, and the counts below
        // turn that into zero iterations.
        JSONArray userList = selectedJson.optJSONArray("userList");
        JSONArray depList = selectedJson.optJSONArray("departmentList");
        JSONArray groupList = selectedJson.optJSONArray("groupChoiceDataList");

        //保留未被选中移除的人员
        int i = 0;
        // Checked users are dropped: a userList of a, b and c with user b checked yields [a, c].
        int userCount = userList == null ? 0 : userList.length();
        for (; i < userCount; i++) {
            JSONObject userJson = userList.optJSONObject(i);
            if (!isUserSelected(userJson)) {
                userArray.put(userJson);
            }
        }

        //保留未被选中移除的部门
        int j = 0;
        int depCount = depList == null ? 0 : depList.length();
        for (; j < depCount; j++) {
            JSONObject depJson = depList.optJSONObject(j);
            if (!isDepartmentSelected(depJson)) {
                depArray.put(depJson);
            }
        }

        //保留未被选中移除的群组
        int k = 0;
        int groupCount = groupList == null ? 0 : groupList.length();
        for (; k < groupCount; k++) {
            JSONObject groupJson = groupList.optJSONObject(k);
            if (!isGroupSelected(groupJson)) {
                groupArray.put(groupJson);
            }
        }
        // The arrays for users and departments are always written, even when empty.
        try {
            resultObject.put("userList", userArray);
            resultObject.put("departmentList", depArray);
            // "type" records whether groups remain. If every group was removed or none existed, it
            // is 0 and "groupChoiceDataList" is omitted; otherwise it is 1 and the list is
            // included.
            if (groupArray.length() <= 0) {
                resultObject.put("type", 0);
            } else {
                resultObject.put("groupChoiceDataList", groupArray);
                resultObject.put("type", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("selected", resultObject.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public final boolean isUserSelected(JSONObject userJson) {
        // The checked items are fetched and scanned again for each entry, so filtering costs one
        // pass over them per user, department and group.
        List<Map<String, Object>> selectedData = receiversAdapter.getSelectedItems();
        for (Map<String, Object> map : selectedData) {
            Object typeObj = map.get("type");
            // Entries without a "type" are skipped. The value must be stored as an Integer for the
            // int cast to succeed.
            if (typeObj == null) {
                continue;
            }
            int type = (int) typeObj;
            // Type 4 marks a user row, matched on "userId". Two users both lacking the field
            // compare equal as "".
            if (type == 4) {
                JSONObject dataObj = (JSONObject) map.get("data");
                if (dataObj != null) {
                    String idxSelected = dataObj.optString("userId");
                    if (idxSelected.equals(userJson.optString("userId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isDepartmentSelected(JSONObject depJson) {
        List<Map<String, Object>> selectedData = receiversAdapter.getSelectedItems();
        for (Map<String, Object> map : selectedData) {
            Object typeObj = map.get("type");
            if (typeObj == null) {
                continue;
            }
            int type = (int) typeObj;
            // Type 3 marks a department row, matched on "depId".
            if (type == 3) {
                JSONObject dataObj = (JSONObject) map.get("data");
                if (dataObj != null) {
                    String idxSelected = dataObj.optString("depId");
                    if (idxSelected.equals(depJson.optString("depId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isGroupSelected(JSONObject groupJson) {
        List<Map<String, Object>> selectedData = receiversAdapter.getSelectedItems();
        for (Map<String, Object> map : selectedData) {
            Object typeObj = map.get("type");
            if (typeObj == null) {
                continue;
            }
            int type = (int) typeObj;
            // Type 2 marks a group row, matched on "groupId".
            if (type == 2) {
                JSONObject dataObj = (JSONObject) map.get("data");
                if (dataObj != null) {
                    String idxSelected = dataObj.optString("groupId");
                    if (idxSelected.equals(groupJson.optString("groupId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void showExitConfirmDialog() {
        MessageDialog dialog = new MessageDialog();
        // The dialog has two buttons: the first, white, only dismisses. The second, coloured from
        // the base module, dismisses and then builds the result and finishes.
        dialog.setTitle(getString(R.string.j))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.b), getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonColor(Color.WHITE, ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.g))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ReceiversRemoveActivity.exitWithResult(ReceiversRemoveActivity.this);
                    }
                })
                .show(getSupportFragmentManager());
    }
}
