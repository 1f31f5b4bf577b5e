/*
 * A screen for picking members of a group call and then starting an audio or video call with them.
 * The selection is held in selectedData as a JSON object whose "userList" array is both what the
 * grid shows and what getSelectedUserIds turns into call participants. The selection is filled
 * from presenter callbacks (showPersons, showDepartmentUsers) or from the result of the two picker
 * screens, which goes through onActivityResult into setSelectedData. When the activity is launched
 * with extras, it asks the presenter to load the current account, so the grid starts with that
 * user. The current account is always filtered out of the participant list before a call starts.
 */
package com.telrolia.module_qvideo.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.call.GroupCallService;
import app.common2.AccountConfig;
import app.contacts5.ContactsAdapter;
import app.contacts5.ContactsPresenter;
import app.contacts5.ContactsView;
import app.bootstrap.AppUtils;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.RouterCallback;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_qvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Router(path = "/qvideo/group")
public class QvideoGroupActivity extends BaseActivity<ContactsPresenter> implements View.OnClickListener, ContactsView {

    /**
     * Created only in showPersons, so showDepartmentUsers needs showPersons to have run first.
     */
    public ContactsAdapter userAdapter;
    /**
     * This stays null until showPersons, showDepartmentUsers or a successful setSelectedData
     * assigns it. getSelectedUserIds then counts no members.
     */
    public JSONObject selectedData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        // The presenter must exist and be attached before initData, because showSelectedUsers
        // calls into it.
        presenter = new ContactsPresenter();
        presenter.attachView(this);
        bindListeners();
        initData();
    }

    private void initData() {

        // Without extras nothing is loaded and the R.id.u view keeps its layout visibility.
        if (getIntent().getExtras() == null) {
            return;
        }

        showSelectedUsers();
    }

    /**
     * If the string does not parse, selectedData keeps its previous value, but the presenter still
     * receives the raw string.
     */
    private void setSelectedData(String selected) {
        try {
            selectedData = new JSONObject(selected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.parseResponse(selected);
    }

    private void bindListeners() {
        bindActionButtons();
        bindAddButtons();
    }

    /**
     * Both buttons open a picker screen seeded with the current selection; see onClick.
     */
    private void bindAddButtons() {
        findViewById(R.id.l).setOnClickListener(this);
        findViewById(R.id.k).setOnClickListener(this);
    }

    /**
     * f closes the screen, b starts a video call and d starts an audio call.
     */
    private void bindActionButtons() {
        findViewById(R.id.f).setOnClickListener(this);
        findViewById(R.id.b).setOnClickListener(this);
        findViewById(R.id.d).setOnClickListener(this);
    }

    /**
     * Replaces the whole selection with these users and an empty department list, then refreshes
     * the existing adapter.
     */
    @Override
    public void showDepartmentUsers(JSONArray userInfos) {
        selectedData = buildSelectionJson(userInfos);
        userAdapter.setData(selectedData);
    }

    public final void startVideoMeeting() {
        List<String> userIds = getSelectedUserIds();
        // getSelectedUserIds has already dropped the current account, so more than one id means at
        // least three participants. For example, a selection of self and A gives [A] and shows the
        // toast, while self, A and B gives [A, B] and starts the call.
        if (userIds.size() > 1) {
            GroupCallService.getService().startVideoCall(this, userIds);
        } else {
            showToast("人数至少3人才能开启会议！");
        }
    }

    public final void startAudioMeeting() {
        List<String> userIds = getSelectedUserIds();
        // Same participant rule as startVideoMeeting.
        if (userIds.size() > 1) {
            GroupCallService.getService().startAudioCall(this, userIds);
        } else {
            showToast("人数至少3人才能开启会议！");
        }
    }

    /**
     * Builds the shape {"departmentList": [], "userList": userInfos} that getSelectedUserIds reads
     * and that onClick sends out as the "selected" extra.
     */
    public final JSONObject buildSelectionJson(JSONArray userInfos) {
        JSONObject selected = new JSONObject();

        try {
            selected.put("departmentList", new JSONArray());
            selected.put("userList", userInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return selected;
    }

    public final void showSelectedUsers() {

        List<String> userIds = new ArrayList<>();
        // The list holds only the current account's id.
        userIds.add(AccountConfig.getUserId());
        presenter.loadPersons(userIds);

        findViewById(R.id.u).setVisibility(View.VISIBLE);
    }

    public final List<String> getSelectedUserIds() {
        List<String> userIds = new ArrayList<>();
        // No selection yet means no members. A selection is assumed to have a "userList" array:
        // if the key is missing, optJSONArray yields null and the loop throws.
        JSONArray users = selectedData == null ? new JSONArray() : selectedData.optJSONArray("userList");
        for (int index = 0; index < users.length(); index++) {
            String userId = users.optJSONObject(index).optString("userId");

            // Filter the userId of current login account
            if (!userId.equals(AccountConfig.getUserId())) {
                userIds.add(userId);
            }
        }
        return userIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the current selection unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 0) {
            setSelectedData(data.getStringExtra("selected"));
        }

        if (requestCode == 1) {
            setSelectedData(data.getStringExtra("selected"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l) {
            Bundle bundle = new Bundle();

            // An empty string is sent when nothing has been selected yet.
            bundle.putString("selected", selectedData != null ? selectedData.toString() : "");

            AppUtils.route("/notification/ReceiverList")
                    .putExtras(bundle)
                    .start(QvideoGroupActivity.this, new RouterCallback.ActivityCallback() {
                        @Override
                        public void onActivityResult(int code, Intent data) {
                            // Both picker callbacks forward requestCode 0, so any OK result goes
                            // through setSelectedData.
                            QvideoGroupActivity.this.onActivityResult(0, code, data);
                        }
                    });

        } else if (v.getId() == R.id.k) {
            Bundle bundle = new Bundle();
            bundle.putString("selected", selectedData != null ? selectedData.toString() : "");
            // Only the contacts picker receives a title extra.
            bundle.putString("title", "添加群组人");

            AppUtils.route("/contacts/choice")
                    .putExtras(bundle)
                    .start(QvideoGroupActivity.this, new RouterCallback.ActivityCallback() {
                        @Override
                        public void onActivityResult(int code, Intent data) {
                            QvideoGroupActivity.this.onActivityResult(0, code, data);
                        }
                    });

        } else if (v.getId() == R.id.f) {
            finish();

        }else if(v.getId()== R.id.d) {
            startAudioMeeting();

        }else if(v.getId() == R.id.b){
            startVideoMeeting();

        }
    }

    @Override
    public void showLoading() {
        // Maps the view's loading callbacks onto the base activity's dialog helpers.
        showLoadingDialog2();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showPersons(JSONArray persons) {
        // Each call rebuilds the selection and creates a new adapter, replacing any earlier one.
        selectedData = buildSelectionJson(persons);

        RecyclerView recyclerView = findViewById(R.id.r);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Lays the members out in a grid of 5 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        userAdapter = new ContactsAdapter();
        userAdapter.setData(selectedData);

        recyclerView.setAdapter(userAdapter);
    }

}
