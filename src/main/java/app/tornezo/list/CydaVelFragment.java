/*
 * Shows cached inspection task summaries from CachePresenter in a vertical list and keeps an empty
 * image and the host activity's badge in step with the row count. The presenter is created and
 * attached in onCreateView and asked to reload on every resume; results come back through
 * showList. A delete starts as the adapter's request, passes a confirmation dialog and reaches
 * presenter.deleteItem. onItemDeleted then drops the row and starts DeleteService. Tapping a row
 * opens the detail screen for its local inspection id.
 */
package app.tornezo.list;

import tornezo.cache.CacheListAdapter;
import tornezo.cache.CachePresenter;
import tornezo.cache.CacheView;

import dialog.MessageDialog;

import app.base.BaseMvpFragment;
import app.inspect.TaskRepository;
import com.telrolia.module_tornezo.database.entity.InspectRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.service.DeleteService;
import com.telrolia.module_tornezo.start.cache.detail.CacheDetailActivity;
import com.telrolia.module_tornezo.start.custom.CustomStartActivity;

import java.util.List;

public class CydaVelFragment extends BaseMvpFragment<CachePresenter> implements CacheView, View.OnClickListener, CacheListAdapter.CacheItemListener {

    public ImageView emptyImage;

    public CacheListAdapter adapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is attached each time the view is created, before the views exist.
        presenter = new CachePresenter();
        presenter.attachView(this);
        View view = inflater.inflate(R.layout.n, null, false);
        bindViews(view);
        initData();
        return view;
    }

    private void initData() {
    }

    /**
     * Both the adapter and emptyImage must be set here before onResume triggers loadData, since
     * showList uses both.
     */
    private void bindViews(View view) {
        initRecyclerView(view);
        emptyImage = view.findViewById(R.id.C);
    }

    public void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.S);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        adapter = new CacheListAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the list after returning from the detail screen.
        presenter.loadData();
        super.onResume();
    }

    @Override
    public void showList(List<TaskRepository.TaskSummary> tasks) {
        updateCount(tasks.size());
        adapter.setData(tasks);
    }

    @Override
    public void requestDelete(InspectRecord it, int pos) {
        showDeleteDialog(it, pos);
    }

    @Override
    public void onItemDeleted(int pos) {
        // The row is removed first so getItemCount below already reflects the deletion. A failure
        // to start DeleteService is only printed and does not restore the row.
        adapter.removeItem(pos);
        try {
            Intent intent = new Intent(getActivity(), DeleteService.class);
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateCount(adapter.getItemCount());
    }

    @Override
    public void openDetail(String localInspectId) {
        Intent intent = new Intent(getActivity(), CacheDetailActivity.class);
        intent.putExtra("localInspectId", localInspectId);
        startActivity(intent);
    }

    /**
     * Count 0 shows the empty image and anything else hides it; the host must be a
     * CustomStartActivity or the cast throws ClassCastException.
     */
    public void updateCount(int count) {
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        ((CustomStartActivity) getActivity()).setBadgeCount(count);
    }

    /**
     * The first button dismisses and hands record and position to the presenter; the second only
     * dismisses.
     */
    private void showDeleteDialog(InspectRecord record, int position) {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getResources().getString(com.telrolia.module_tornezo.R.string.a))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l), getString(com.telrolia.ecloudbase.R.string.b))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteItem(record, position);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(getChildFragmentManager());
    }

    public void hideEmptyView() {
        emptyImage.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
    }
}
