/*
 * Lets the user browse a department tree and pick users and departments, then either creates a new
 * group or replaces an existing group's members, depending on the isCreateGroup extra.
 * departmentStack holds the browsing path from a synthetic root. onDepartmentClick pushes and
 * loads, onBackPressed pops and reloads, and every load returns through onDepartmentLoaded, which
 * hands the adapter the same userList and departmentList objects plus the top of the stack.
 * onCreate must run initView, which creates the adapter, before initData starts the first load. On
 * submit, buildSelectionResult drops redundant entries, and the presenter then reports back
 * through the success or failure callbacks; success finishes with RESULT_OK.
 */
package com.telrolia.module_contacts.choice.group.edit;

import group.GroupMemberPresenter;
import group.GroupMemberView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.choice.ChoiceAdapter;
import com.telrolia.widget.view.AlphaImageButton;
import com.telrolia.widget.view.AlphaTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dialog.GroupDialog;

@Router(path = "/contacts/groupMember")
public class GroupMemberEditActivity extends BaseActivity<GroupMemberPresenter> implements GroupMemberView, ChoiceAdapter.OnChoiceListener, GroupDialog.Listener {
    public AlphaImageButton mBackButton;
    public AlphaTextView mConfirmButton;
    public RecyclerView mRecyclerView;
    public RelativeLayout mLoadingLayout;
    public AlphaTextView mAddDepartmentButton;
    public AlphaTextView mCreateGroupButton;
    public AlphaTextView mUpdateGroupButton;
    public List<Contacts.DataBean.UserBean> userList = new LinkedList<>();
    public List<Contacts.DataBean.DepartmentBean> departmentList = new LinkedList<>();
    /**
     * The browsing path, with the synthetic root at index 0. onBackPressed never removes that
     * entry, so get(size() - 1) always has an element once initData has run.
     */
    public final List<Contacts.DataBean.DepartmentBean> departmentStack = new LinkedList<>();
    public ChoiceAdapter mChoiceAdapter = null;
    public boolean isCreateGroup = false;
    /**
     * An empty value means there is no group to update. The update button then shows an error
     * dialog instead of calling the presenter.
     */
    public String groupId = "";

    private void initData() {
        Contacts.DataBean.DepartmentBean departmentBean = new Contacts.DataBean.DepartmentBean();
        String RootDepartmentId = presenter.getRootDepartmentId();
        departmentBean.setDepId(RootDepartmentId);
        // The root takes its id from the presenter, and its parent id is set to a freshly
        // generated lowercase UUID string.
        departmentBean.setParentId(UUID.randomUUID().toString().toLowerCase());
        departmentStack.add(departmentBean);
        // 获取顶层部门
        presenter.loadDepartment(departmentStack.get(0).getDepId());
    }

    private void initListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMemberEditActivity.this.onBackPressed();
            }
        });
        mAddDepartmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the department currently on top of the stack without pushing anything.
                presenter.loadDepartment(departmentStack.get(departmentStack.size() - 1).getDepId());
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChoiceAdapter != null) {
                    // Flips between select-all and unselect-all based on the adapter's current
                    // state.
                    if (mChoiceAdapter.isAllSelected()) {
                        mChoiceAdapter.unselectAll();
                    } else {
                        mChoiceAdapter.selectAll();
                    }
                }
            }
        });
        mCreateGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GroupDialog(GroupMemberEditActivity.this, GroupMemberEditActivity.this).show();
            }
        });
        mUpdateGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update needs a groupId from the extras. Create instead goes through GroupDialog,
                // which calls back into onGroupNameConfirmed.
                if (!TextUtils.isEmpty(groupId)) {
                    ChoiceResult result = buildSelectionResult();
                    presenter.updateGroupMembers(groupId, result);
                } else {
                    showMessageDialog("群组数据异常，请退出重试！");
                }
            }
        });
    }

    private void initView() {
        mBackButton = findViewById(R.id.m);
        mConfirmButton = findViewById(R.id.Y);
        mRecyclerView = findViewById(R.id.O);
        mLoadingLayout = findViewById(R.id.M);
        mAddDepartmentButton = findViewById(R.id.q0);
        mCreateGroupButton = findViewById(R.id.c0);
        mUpdateGroupButton = findViewById(R.id.d0);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isCreateGroup = extras.getBoolean("isCreateGroup", false);
            groupId = extras.getString("groupId", "");
            String groupMemberChoice = extras.getString("groupMemberChoice", "");
            if (!TextUtils.isEmpty(groupMemberChoice)) {
                // Only the user list from this JSON is restored. departmentList stays empty here.
                ChoiceResult result = AppContext.getGson().fromJson(groupMemberChoice, ChoiceResult.class);
                if (result != null) {
                    restoreUsers(result);
                }
            }
        }
        // Exactly one of the two action buttons is visible, chosen by mode.
        if (isCreateGroup) {
            mUpdateGroupButton.setVisibility(View.GONE);
            mCreateGroupButton.setVisibility(View.VISIBLE);
        } else {
            mUpdateGroupButton.setVisibility(View.VISIBLE);
            mCreateGroupButton.setVisibility(View.GONE);
        }
        // departmentList is still empty at this point, so the buttons start enabled only if
        // restoreUsers added at least one user. Later changes arrive through onSelectionChanged.
        if (userList.isEmpty() && departmentList.isEmpty()) {
            // 检查选择员工列表和部门列表是否为空，如果为空，则禁用创建按钮
            mCreateGroupButton.setEnabled(false);
            mUpdateGroupButton.setEnabled(false);
        } else {
            // 检查选择员工列表和部门列表是否为空，如果不为空，则启用创建按钮
            mCreateGroupButton.setEnabled(true);
            mUpdateGroupButton.setEnabled(true);
        }
        // The adapter is created here, before initData, so the first onDepartmentLoaded callback
        // finds it non-null.
        setupAdapter();
    }

    private void setupAdapter() {
        mChoiceAdapter = new ChoiceAdapter(presenter.getChoiceConfig());
        mChoiceAdapter.setOnChoiceListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mChoiceAdapter);
    }

    /**
     * 检查部门的父部门是否在列表中
     */
    private boolean isParentSelected(final Contacts.DataBean.DepartmentBean department) {
        if (TextUtils.isEmpty(department.getDepCode())) {
            return false;
        }
        for (Contacts.DataBean.DepartmentBean dept : departmentList) {
            if (TextUtils.isEmpty(dept.getDepName())) {
                continue;
            }
            String code = department.getDepCode();
            // 当前部门的父部门编码
            String parentCode = code.length() > 3 ? code.substring(0, code.length() - 3) : "";
            if (parentCode.equals(dept.getDepCode())) {
                return true;
            }
        }
        return false;
    }

    // 检查用户是否在部门列表中
    private boolean isUserInDepartments(final Contacts.DataBean.UserBean user) {
        for (Contacts.DataBean.DepartmentBean dept : departmentList) {
            if (TextUtils.isEmpty(dept.getDepName())) {
                continue;
            }
            // Returns true when any of the user's departments has the same depId as a selected,
            // named department. Callers must filter out users whose department list is null first,
            // as buildSelectionResult does.
            for (Contacts.DataBean.DepartmentBean userDept : user.getDepartments()) {
                if (userDept.getDepId().equals(dept.getDepId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDepartmentLoaded(List<Map<String, Object>> list) {
        if (mChoiceAdapter != null) {
            // The top of the stack is passed as the department currently being shown.
            mChoiceAdapter.setData(list, userList, departmentList, departmentStack.get(departmentStack.size() - 1));
        }
    }

    @Override
    public void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean) {
        // Pushing before loading makes onDepartmentLoaded treat the clicked department as current.
        departmentStack.add(departmentBean);
        presenter.loadDepartment(departmentBean.getDepId());
    }


    @Override
    public void onAllSelectedChanged(boolean enabled) {
        mConfirmButton.setText(enabled ? com.telrolia.ecloudbase.R.string.b : R.string.c);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        // Only the visible button is updated; the hidden one keeps the state set in initView.
        if (mCreateGroupButton != null && mCreateGroupButton.getVisibility() == View.VISIBLE) {
            mCreateGroupButton.setEnabled(enabled);
        }
        if (mUpdateGroupButton != null && mUpdateGroupButton.getVisibility() == View.VISIBLE) {
            mUpdateGroupButton.setEnabled(enabled);
        }
    }

    @Override
    public void onGroupNameConfirmed(String name) {
        // The name comes from GroupDialog, and members are trimmed the same way as for an update.
        ChoiceResult result = buildSelectionResult();
        presenter.createGroup(name, result);
    }

    @Override
    public void onCreateGroupSuccess() {
        // No result data is attached; the caller only sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateGroupSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    // 创建群组失败
    @Override
    public void onCreateGroupFailed() {
        showMessageDialog("群组创建失败，请重试！");
    }

    // 更新群组人员失败
    @Override
    public void onUpdateGroupFailed() {
        showMessageDialog("更新群组人员失败，请重试！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);
        presenter = new GroupMemberPresenter();
        presenter.attachView(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onBackPressed() {
        // Above the root, back moves up one level and reloads the parent. At the root it falls
        // through to the default behaviour.
        if (departmentStack.size() > 1) {
            departmentStack.remove(departmentStack.size() - 1);
            presenter.loadDepartment(departmentStack.get(departmentStack.size() - 1).getDepId());
        } else {
            super.onBackPressed();
        }
    }

    // 构建已选中的人员和部门
    public final ChoiceResult buildSelectionResult() {
        ChoiceResult result = new ChoiceResult();
        List<Contacts.DataBean.UserBean> finaluserList = new ArrayList<>();
        // Users without departments are always kept. Users with any department already selected
        // are dropped, since that department covers them.
        for (Contacts.DataBean.UserBean user : userList) {
            if (user.getDepartments() == null || user.getDepartments().size() == 0) {
                finaluserList.add(user);
            } else if (!isUserInDepartments(user)) {
                finaluserList.add(user);
            }
        }
        result.setUserList(finaluserList);
        List<Contacts.DataBean.DepartmentBean> finaldepartmentList = new ArrayList<>();
        // Unnamed entries are skipped, and so is a department whose direct parent is also
        // selected. For example, with "001" and "001002" selected and a user in "001002", the
        // result holds only department "001" and no user.
        for (Contacts.DataBean.DepartmentBean department : departmentList) {
            if (TextUtils.isEmpty(department.getDepName())) {
                continue;
            }
            if (isParentSelected(department)) {
                continue;
            }
            finaldepartmentList.add(department);
        }
        result.setDepartmentList(finaldepartmentList);
        return result;
    }

    // 还原人员
    public final void restoreUsers(ChoiceResult result) {
        List<Contacts.DataBean.UserBean> users = result.getUserList();
        if (users != null && !users.isEmpty()) {
            // The users are appended without checking for duplicates. A null or empty list leaves
            // userList unchanged.
            userList.addAll(users);
        }
    }

    @Override
    public void onLoadError() {

    }
}
