/*
 * Searches people by keyword and lists them through ContactsAdapter. The keyboard's search action
 * trims the input and either warns that it is empty or calls search. search requests the first
 * page on an io thread and hands the response to showResult on the main thread. showResult turns
 * the users into rows and shows the empty view when there are none, so a failed request looks the
 * same as no hits. Subscriptions are kept in disposables and cancelled in onDestroy.
 */
package com.telrolia.module_contacts.search;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ContactsApi;
import app.bootstrap.AppUtils;
import app.common2.AppContext;
import app.common2.RouterPaths;
import app.org.OrgHelper;
import app.search.SearchResultTransformer;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_contacts.ContactsAdapter;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

/**
 * 通讯录搜索：按名称搜索人员（第一页），点击人员打开其资料。
 */
public class SearchActivity extends BaseActivity implements ContactsAdapter.OnItemClickListener {
    public final ContactsAdapter adapter = new ContactsAdapter();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_search);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        emptyView = findViewById(R.id.flError);
        RecyclerView recyclerView = findViewById(R.id.rvSearchResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        final EditText etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = etSearch.getText().toString().trim();
                // Whitespace-only input counts as empty after the trim.
                if (keyword.isEmpty()) {
                    showToast("请输入需要搜索的内容");
                } else {
                    search(keyword);
                }
                // The search action is consumed; any other action returns false and gets the
                // default handling.
                return true;
            }
            return false;
        });
    }

    public void search(String keyword) {
        // Replaces the @ in the path with the account's version; for example, version 2 gives
        // /ecloud/api/v2/appcontacts/department.
        String url = OrgHelper.getApiUrl() + "/ecloud/api/v@/appcontacts/department"
                .replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
        // Asks for the "user" type on page 1 only, and turns an error into an empty Contacts so
        // the empty view appears.
        disposables.add(ApiClient.getInstance().create(ContactsApi.class)
                .searchContacts(url, OrgHelper.getDefaultUrl(), OrgHelper.getUserId(), "user", keyword, OrgHelper.getSysId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResult, throwable -> showResult(new Contacts())));
    }

    public void showResult(Contacts contacts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (contacts.getData() != null) {
            // With no data, the list is cleared and the empty view is shown.
            for (Map<String, Object> row : new SearchResultTransformer().convert("user", contacts.getData().getUsers(), null)) {
                rows.add(new java.util.HashMap<>(row));
            }
        }
        adapter.setData(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Department rows open nothing on this screen.
     */
    @Override
    public void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean, View itemView) {
    }

    @Override
    public void onUserClick(Contacts.DataBean.UserBean userBean, View itemView) {
        Bundle bundle = new Bundle();
        // Only the user id is passed on, under the personId key.
        bundle.putString("personId", userBean.getUserId());
        AppUtils.route(RouterPaths.person.path()).putExtras(bundle).start();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels requests still in flight, so no result reaches showResult after the
        // views are gone.
        disposables.dispose();
        super.onDestroy();
    }
}
