/*
 * Shows the locally cached inspection tasks as a list and lets the user delete one by long-press.
 * The fragment is the view half of CachePresenter: onResume asks it to reload and showList
 * receives the summaries. A confirmed delete goes to the presenter, whose result comes back
 * through onItemDeleted. Every count change toggles the empty image and sets the tab badge on the
 * host, which must be a StartActivity.
 */
package tornezo.cache;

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
import com.telrolia.module_tornezo.start.StartActivity;
import com.telrolia.module_tornezo.start.cache.detail.CacheDetailActivity;

import java.util.List;

import dialog.MessageDialog;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import app.base.BaseMvpFragment;
import app.inspect.TaskRepository;

public class CacheFragment extends BaseMvpFragment<CachePresenter> implements CacheView, View.OnClickListener,
        CacheListAdapter.CacheItemListener {
    public ImageView emptyView;

    public CacheListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is attached before the views exist; its results arrive later on the main
        // thread, after initViews has set adapter and emptyView.
        presenter = new CachePresenter();
        presenter.attachView(this);
        View contentView = inflater.inflate(R.layout.fragment_cache, null, false);
        initViews(contentView);
        initEmptyState();
        return contentView;
    }

    private void initEmptyState() {
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from the detail screen shows fresh counts.
        presenter.loadData();
        super.onResume();
    }

    @Override
    public void showList(List<TaskRepository.TaskSummary> summaryList) {
        // The count is updated before the data is handed over; the adapter then keeps this same
        // list and removes rows from it on delete.
        updateCount(summaryList.size());
        adapter.setData(summaryList);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void openDetail(String inspectId) {
        Intent intent = new Intent(getActivity(), CacheDetailActivity.class);
        // The detail screen reads the task id from the localInspectId extra.
        intent.putExtra("localInspectId", inspectId);
        startActivity(intent);
    }

    @Override
    public void requestDelete(final InspectRecord record, final int index) {
        showDeleteDialog(record, index);
    }

    @Override
    public void onClick(View view) {

    }

    public void setupRecycler(View contentView) {
        RecyclerView recycler = contentView.findViewById(R.id.recycler_view);
        recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.VERTICAL, false);

        adapter = new CacheListAdapter();
        adapter.setListener(this);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onItemDeleted(int index) {
        adapter.removeItem(index);
        try {
            Intent intent = new Intent(getActivity(), DeleteService.class);
            // DeleteService is started with no extras; if starting it fails, the error is printed
            // and the list update still goes ahead.
            getActivity().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recounts from the adapter after removal, so deleting the last row shows the empty image
        // and a zero badge.
        updateCount(adapter.getItemCount());
    }

    public final void initViews(View contentView) {
        setupRecycler(contentView);

        emptyView = contentView.findViewById(R.id.iv_empty);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Deletion runs only from the confirm button; cancel just closes the dialog.
     */
    public final void showDeleteDialog(final InspectRecord record, final int layoutPosition) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getResources().getString(R.string.cache_delete_confirm)).setButtonTexts(getString(com.telrolia.ecloudbase.R.string.dialog_confirm), getString(com.telrolia.ecloudbase.R.string.dialog_cancel))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        presenter.deleteItem(record, layoutPosition);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).show(getChildFragmentManager());
    }

    public void updateCount(int itemCount) {
        if (0 == itemCount) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        ((StartActivity) getActivity()).setTabBadge(itemCount);
    }
}
