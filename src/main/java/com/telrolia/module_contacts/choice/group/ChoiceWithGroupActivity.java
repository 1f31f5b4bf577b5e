/*
 * Hosts a two-tab picker, with people on the first page and groups on the second, and returns the
 * combined choice to the caller. onCreate runs initView, which builds both fragments and their
 * tabs, before initData, so restoreSelection finds the fragments it seeds. Seeding parses the JSON
 * in the "selected" extra, puts users and departments into the shared ContactsCache, and hands
 * groups straight to the group fragment. submitResult asks each fragment for its ChoiceResult,
 * merges the non-empty lists and returns them as JSON under the same "selected" key, so a caller
 * can pass a result back in to reopen the picker with it.
 */
package com.telrolia.module_contacts.choice.group;

import contacts.ContactsChoicePresenter;
import contacts.ContactsChoiceView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.ChoicePagerAdapter;
import app.contacts3.ContactsCache;
import app.common2.AppContext;
import fragment.GroupChoiceFragment;
import fragment.UserChoiceFragment;

import com.didi.drouter.annotation.Router;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.bean.GroupChoiceData;
import com.telrolia.widget.view.AlphaImageButton;
import com.telrolia.widget.view.AlphaTextView;

import java.util.ArrayList;
import java.util.List;

import app.baseview.BaseView2;

/**
 * 描述：人员选择界面
 */
@Router(path = "/contacts/choiceWithGroup")
public class ChoiceWithGroupActivity extends BaseActivity<ContactsChoicePresenter> implements BaseView2 {
    public AlphaImageButton mBackButton;
    public AlphaTextView mConfirmButton;
    public TabLayout mTabLayout;
    /**
     * Pages in tab order: index 0 is the user picker and index 1 the group picker. The pager
     * adapter and the tab labels in initTabs both depend on this order.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    private void initData() {
        // The cache is emptied before restoreSelection refills it, so only this launch's
        // "selected" extra decides what is pre-selected.
        ContactsCache.getInstance().clear();
        restoreSelection();
    }

    private void initListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceWithGroupActivity.this.onBackPressed();
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button toggles select-all on the visible page only. The index is
                // range-checked against fragments, and a page that does not implement
                // ContactsChoiceView is ignored.
                int position = mViewPager.getCurrentItem();
                if (position >= 0 && position < fragments.size()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof ContactsChoiceView) {
                        ((ContactsChoiceView) fragment).toggleSelectAll();
                    }
                }
            }
        });
    }

    public ViewPager2 mViewPager;

    private void initView() {
        mBackButton = findViewById(R.id.m);
        mConfirmButton = findViewById(R.id.Y);
        mTabLayout = findViewById(R.id.U);
        mViewPager = findViewById(R.id.v0);
        // Tabs and fragments must exist before initData runs, because restoreSelection loops over
        // fragments and would seed nothing if the list were still empty.
        initTabs();
    }

    // 获取选中的用户和部门
    public void submitResult() {
        ChoiceResult result = new ChoiceResult();
        // Fragments are visited in list order, and a setter is called only for a non-empty list.
        // For example, users from the user page and groups from the group page both end up in one
        // result.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ContactsChoiceView) {
                ChoiceResult fragmentResult = ((ContactsChoiceView) fragment).getChoiceResult();
                List<Contacts.DataBean.UserBean> userList = fragmentResult.getUserList();
                List<Contacts.DataBean.DepartmentBean> departmentList = fragmentResult.getDepartmentList();
                List<GroupChoiceData> groupChoiceDataList = fragmentResult.getGroupChoiceDataList();
                if (userList != null && !userList.isEmpty()) {
                    result.setUserList(userList);
                }
                if (departmentList != null && !departmentList.isEmpty()) {
                    result.setDepartmentList(departmentList);
                }
                if (groupChoiceDataList != null && !groupChoiceDataList.isEmpty()) {
                    result.setGroupChoiceDataList(groupChoiceDataList);
                }
            }
        }
        Intent intent = new Intent();
        // The key is the same one restoreSelection reads, and the shared Gson instance writes the
        // JSON.
        intent.putExtra("selected", AppContext.getGson().toJson(result));
        setResult(RESULT_OK, intent);
        finish();
    }


    public void initTabs() {
        fragments.add(new UserChoiceFragment());
        fragments.add(new GroupChoiceFragment());
        // With two pages, a limit of 1 keeps the neighbouring page alive while the other tab is
        // shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new ChoicePagerAdapter(this, fragments));
        new TabLayoutMediator(mTabLayout, mViewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // The labels follow the order in which fragments were added above.
                        if (position == 0) {
                            tab.setText("选择人员");
                        } else if (position == 1) {
                            tab.setText("选择群组");
                        }
                    }
                }).attach();
    }

    /**
     * 还原已选数据到用户和部门缓存。
     */
    public final void restoreSelection() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String selectedResult = extras.getString("selected");
        if (TextUtils.isEmpty(selectedResult)) {
            return;
        }
        try {
            // Malformed JSON or any failure while seeding is caught and printed. The screen then
            // opens with whatever was restored before the failure.
            ChoiceResult result = AppContext.getGson().fromJson(selectedResult, ChoiceResult.class);
            if (result != null) {
                for (Fragment fragment : fragments) {
                    List<Contacts.DataBean.UserBean> userList = result.getUserList();
                    List<Contacts.DataBean.DepartmentBean> departmentList = result.getDepartmentList();
                    List<GroupChoiceData> groupChoiceDataList = result.getGroupChoiceDataList();
                    // The user fragment is flagged when either users or departments were restored.
                    // Groups bypass the cache and go directly to the group fragment.
                    if (fragment instanceof UserChoiceFragment) {
                        if (userList != null && !userList.isEmpty()) {
                            ContactsCache.getInstance().setUsers(userList);
                            ((UserChoiceFragment) fragment).setHasSelection(true);
                        }
                        if (departmentList != null && !departmentList.isEmpty()) {
                            ContactsCache.getInstance().setDepartments(departmentList);
                            ((UserChoiceFragment) fragment).setHasSelection(true);
                        }
                    } else if (fragment instanceof GroupChoiceFragment) {
                        if (groupChoiceDataList != null && !groupChoiceDataList.isEmpty()) {
                            ((GroupChoiceFragment) fragment).setSelectedGroups(groupChoiceDataList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新确认按钮文本。
    public void updateConfirmText(boolean enabled) {
        // The flag picks string resource b or c. GroupMemberEditActivity.onAllSelectedChanged uses
        // the same pair.
        mConfirmButton.setText(enabled ? com.telrolia.ecloudbase.R.string.b : R.string.c);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        // The presenter is attached before the views are built.
        presenter = new ContactsChoicePresenter();
        presenter.attachView(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the fragment references lets the pages be released once the activity is gone.
        if (fragments != null) {
            fragments.clear();
        }
    }
}
