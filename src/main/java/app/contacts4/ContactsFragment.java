/*
 * Fragment that shows one department level of the contact directory: users, sub-departments and a
 * footer in a pull-to-refresh list, with an empty view shown when nothing loads. onCreateView
 * builds and attaches a ContactsPresenter, wires the views, then starts the first load. The
 * presenter calls back through ContactsView. Clicks open a sub-department screen, a person route
 * or search, and each hand-off forwards the "personurl" argument. The argument bundle read in
 * onCreate is the state shared by every load and click handler.
 */
package app.contacts4;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;
import app.common2.RouterPaths;
import androidx.core.app.ActivityOptionsCompat;

import app.ui.BaseMvpFragment;

import com.telrolia.module_contacts.ContactsAdapter;
import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.dep.DepActivity;
import com.telrolia.module_contacts.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

public class ContactsFragment extends BaseMvpFragment<ContactsPresenter> implements ContactsView, View.OnClickListener, ContactsAdapter.OnItemClickListener, OnRefreshListener {

    public View emptyView;
    public ContactsAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public Bundle args;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never null afterwards, so later getString calls are always possible. Missing keys yield
        // null, and a null "dep_url" makes ContactsModel build its default department URL.
        args = (getArguments() == null ? new Bundle() : getArguments());
    }


    @Override
    public void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean, View itemView) {
        // Passes the department name and id plus both URLs from this fragment's arguments, so the
        // next level loads the same way.
        Intent depIntent = new Intent(getActivity(), DepActivity.class);
        Bundle depBundle = new Bundle();
        depBundle.putString("title", departmentBean.getDepName());
        depBundle.putString("depId", departmentBean.getDepId());
        depBundle.putString("dep_url", args.getString("dep_url"));
        depBundle.putString("personurl", args.getString("personurl"));
        depIntent.putExtras(depBundle);
        startActivity(depIntent);
    }

    @Override
    public void onUserClick(Contacts.DataBean.UserBean userBean, View itemView) {
        Bundle dataBundle = new Bundle();
        String personUrl = args.getString("personurl");
        dataBundle.putString("personId", userBean.getUserId());
        dataBundle.putString("personurl", personUrl);
        // Opens the person route with the clicked user's id and the inherited person URL.
        AppUtils.route(RouterPaths.person.path())
                .putExtras(dataBundle)
                .start();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refresh is true, so the presenter skips showLoading and the pull-to-refresh indicator
        // shows progress instead.
        loadContacts(args.getString("dep_url"), args.getString("depId"), true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh presenter is made on every view creation and must be attached before
        // loadContacts below, which dereferences it.
        presenter = new ContactsPresenter();
        presenter.attachView(this);
        View root = inflater.inflate(R.layout.contactActivityLayout, null, false);

        initViews(root);

        // Runs after initViews because the presenter's callbacks use refreshLayout, adapter and
        // emptyView.
        loadContacts(args.getString("dep_url"), args.getString("depId"), false);
        return root;
    }

    private void initViews(View root) {
        initRefreshLayout(root);
        initSearchButton(root);
        initRecyclerView(root);
        initEmptyView(root);
    }

    private void initRefreshLayout(View root) {
        refreshLayout = root.findViewById(R.id.T);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initSearchButton(View root) {
        root.findViewById(R.id.I).setOnClickListener(this);
    }

    private void initRecyclerView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.K);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new ContactsAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initEmptyView(View root) {
        emptyView = root.findViewById(R.id.C);
        // The reload control is looked up inside emptyView; onClick handles its clicks.
        View errorReloadBtn = emptyView.findViewById(R.id.q0);
        errorReloadBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.I) {
            Intent intent = new Intent(v.getContext(), SearchActivity.class);
            // Starts search with a shared-element transition keyed "share_search" on the clicked
            // view.
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share_search").toBundle());
        } else if (id == R.id.q0) {
            // A reload passes refresh=false, so the presenter shows its loading state again.
            loadContacts(args.getString("dep_url"), args.getString("depId"), false);
        }
    }

    @Override
    public void showEmpty() {
        // Ends any running refresh and swaps the list for the empty view. The presenter calls
        // showContacts just before this, so the adapter still receives the empty list.
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContacts(List<Map<String, Object>> listItems) {
        refreshLayout.finishRefresh(true);
        refreshLayout.setEnableRefresh(true);
        // Only replaces the data; visibility is decided by the following showEmpty or showContent
        // call.
        adapter.setData(listItems);
    }

    @Override
    public void showContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCallback() {

    }

    /**
     * Uses the presenter assigned in onCreateView; calling it earlier would fail on a null
     * presenter.
     */
    public final void loadContacts(String url, String depId, boolean refresh) {
        presenter.loadContacts(url, depId, refresh);
    }

}
