/*
 * Lists cached inspection records in a vertical RecyclerView and shows an image when the list is
 * empty. A CachePresenter is created and attached when the view is created, and it is resumed in
 * each onResume. Tapping an item opens a detail screen with the record's local id. Tapping delete
 * asks for confirmation, then hands the record and its row position to the presenter. Both
 * setItems and removeItem refresh the empty image and, when the host is StartActivity, the cache
 * tab's badge.
 */
package com.telrolia.module_ytinspect.start.cache;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.dialog.ConfirmDialog;

import com.telrolia.module_ytinspect.R;
import com.telrolia.module_ytinspect.service.DeleteService;
import com.telrolia.module_ytinspect.start.StartActivity;
import com.telrolia.module_ytinspect.start.cache.detail.CacheDetailActivity;

import app.ui.BaseMvpFragment;
import mvpview.StartView;
import cachepage.CachePresenter;
import repository.InspectRecordRequest;
import entity.InspectRecord;

import java.util.List;

/**
 * @desc 缓存的巡河记录
 */
public class CacheFragment extends BaseMvpFragment<CachePresenter> implements StartView, View.OnClickListener, CacheAdapter.OnItemActionListener {

    private RecyclerView recyclerView;
    private ImageView emptyView;
    private CacheAdapter adapter;

    private void bindViews(View view) {
        initRecyclerView(view);
        emptyView = view.findViewById(R.id.ivNoContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is attached before the views exist; onResume is the first place it is
        // asked to do work.
        presenter = new CachePresenter();
        presenter.attachView(this);

        View view = inflater.inflate(R.layout.ytinspect_fragment_cache, null, false);
        bindViews(view);
        initState();
        return view;
    }

    @Override
    public void onResume() {
        // Resumes the presenter each time this page comes back, for example after the detail
        // screen closes.
        presenter.resume();
        super.onResume();
    }

    private void initState() {
    }

    @Override
    public void onClick(View view) {
    }

    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recList);
        // Declares that adapter changes do not change the RecyclerView's own size, so item changes
        // need no relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);

        adapter = new CacheAdapter();
        adapter.setOnItemActionListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<InspectRecordRequest.RecordItem> items) {
        // The empty state and badge are set from the new list's size before the adapter gets it.
        // An empty list shows the image and sets the badge to 0.
        updateEmptyState(items.size());
        adapter.setData(items);
    }

    /**
     * @desc 更新空视图
     */
    public void updateEmptyState(int count) {
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        // The badge is updated only when StartActivity hosts this fragment. Under any other
        // activity, or when getActivity() is null, the update is skipped.
        if (getActivity() instanceof StartActivity) {
            ((StartActivity) getActivity()).updateCacheBadge(count);
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void openDetail(String localInspectId) {
        Intent intent = new Intent(getActivity(), CacheDetailActivity.class);
        intent.putExtra("localInspectId", localInspectId);
        startActivity(intent);
    }

    public void removeItem(int position) {
        adapter.removeItem(position);
        // Starting DeleteService is wrapped so that a failure to start it still lets the empty
        // state and badge refresh below.
        try {
            Intent intent = new Intent(getActivity(), DeleteService.class);
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recounts from the adapter after the removal, so removing the last row shows the empty
        // image and sets the badge to 0.
        updateEmptyState(adapter.getItemCount());
    }

    /**
     * @desc 显示删除巡河记录对话框
     */
    private void showDeleteConfirm(InspectRecord inspect, int position) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog
                .setMessage(getResources().getString(R.string.riverinpsect_storagerecord_delele))
                .setButtonTexts(getString(R.string.base_ok), getString(R.string.base_cancel))
                .setButtonListeners(new View.OnClickListener() { //确定
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the presenter deletes, and the row
                        // position travels with the record so the matching row can be removed.
                        dialog.dismiss();
                        presenter.deleteRecord(inspect, position);
                    }
                }, new View.OnClickListener() {//取消
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .showDialog(getChildFragmentManager());
    }

    @Override
    public void onDeleteClicked(InspectRecord inspect, int position) {
        showDeleteConfirm(inspect, position);
    }
}
