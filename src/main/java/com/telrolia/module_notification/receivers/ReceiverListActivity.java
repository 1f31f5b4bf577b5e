/*
 * Shows the receivers held in a "selected" JSON passed by the caller and opens a person, group or
 * department page when a row is tapped. selectedJson is the shared state. It is parsed from the
 * intent and replaced by results with request codes 0 and 1. Each time it is pushed into the
 * adapter, and it is also handed to NotificationDialog. Pressing back returns the current
 * selection as a "selected" string with RESULT_OK.
 */
package com.telrolia.module_notification.receivers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.RouterPaths;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import app.bootstrap.AppUtils;
import notification.NotificationDialog;

import org.json.JSONObject;

@Router(path = "/notification/ReceiverList")
public class ReceiverListActivity extends BaseActivity implements ReceiversAdapter.OnReceiverActionListener, View.OnClickListener {
    /**
     * Null until a "selected" string parses. It stays null when extras are missing or parsing
     * fails.
     */
    public JSONObject selectedJson;
    public ReceiversAdapter receiversAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);
        setupViews();
        // initData must run after setupViews, because it pushes data into the adapter that
        // initRecyclerView creates.
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String jsonString = bundle.getString("selected");
        // Any parse failure, a missing string included, is caught here. selectedJson then stays
        // null and the adapter is not fed.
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
    }

    private void registerClickListeners() {
        findViewById(R.id.m).setOnClickListener(this);
        findViewById(R.id.p).setOnClickListener(this);
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.H);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        receiversAdapter = new ReceiversAdapter();
        receiversAdapter.setListener(this);
        recyclerView.setAdapter(receiversAdapter);
    }

    @Override
    public void onUserClick(JSONObject userData) {
        Bundle bundle = new Bundle();
        // The row's "userId" is sent under the "personId" key. optString yields "" if the field is
        // absent.
        bundle.putString("personId", userData.optString("userId"));
        ((Request) AppUtils.route(RouterPaths.person.path())
                .putExtras(bundle)).start();
    }

    @Override
    public void onGroupClick(JSONObject groupData) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupData.optString("groupId"));
        bundle.putString("groupName", groupData.optString("groupName"));
        // The group member page is opened with groupMemberEditable set to false.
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

    /**
     * This screen takes no action when the selection changes. ReceiversRemoveActivity uses the
     * same callbacks to drive its buttons.
     */
    @Override
    public void onSelectionChanged(boolean isSelected) {

    }

    @Override
    public void onSelectAllChanged(boolean isAllSelected) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m) {
            onBackPressed();
        } else if (id == R.id.p) {
            showSelectorDialog();
        }
    }

    public final void showSelectorDialog() {
        // The dialog receives selectedJson as is, which may still be null.
        new NotificationDialog()
                .withSelectedItem(selectedJson)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // A null selection is returned as "{}". The result is RESULT_OK even when nothing changed.
        JSONObject selected = selectedJson == null ? new JSONObject() : selectedJson;
        intent.putExtra("selected", selected.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // Request codes 0 and 1 both replace selectedJson and refresh the adapter by the same
            // parse steps. Any other code is ignored.
            parseSelectedJson(data.getStringExtra("selected"));
        } else if (requestCode == 1) {
            applySelectedJson(data.getStringExtra("selected"));
        }
    }

    private void parseSelectedJson(String resultData) {
        try {
            selectedJson = new JSONObject(resultData);
            receiversAdapter.setSelectedData(selectedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applySelectedJson(String resultData) {
        try {
            selectedJson = new JSONObject(resultData);
            receiversAdapter.setSelectedData(selectedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
