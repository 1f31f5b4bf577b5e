/*
 * Shows workbench entries as full-width HorizontalItemLayout rows built in code, each with an icon
 * and a name, and reports a tapped entry to one listener. setItems swaps the whole list and
 * redraws every row, turning null into an empty list.
 */
package app.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchAdapter extends RecyclerView.Adapter<WorkbenchAdapter.WorkbenchViewHolder> {
    /**
     * Never null after setItems. The caller's list is held as passed, not copied.
     */
    public List<MineWorkbench.DataBean> items = new ArrayList<>();
    public OnWorkbenchClickListener listener;

    @NonNull
    @Override
    public WorkbenchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HorizontalItemLayout itemLayout = new HorizontalItemLayout(parent.getContext());
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WorkbenchViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkbenchViewHolder holder, int position) {
        MineWorkbench.DataBean item = items.get(position);
        holder.itemLayout.setImage(item.getIconUrl());
        holder.itemLayout.setItemName(item.getName());
        // The listener is read at click time, so a later setListener still applies to rows already
        // bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all items at once, so every visible row is rebound.
     */
    public void setItems(List<MineWorkbench.DataBean> data) {
        items = data == null ? new ArrayList<>() : data;
        this.notifyDataSetChanged();
    }

    public void setListener(OnWorkbenchClickListener listener) {
        this.listener = listener;
    }

    public interface OnWorkbenchClickListener {
        void onItemClick(MineWorkbench.DataBean dataBean);
    }

    public class WorkbenchViewHolder extends RecyclerView.ViewHolder {
        public HorizontalItemLayout itemLayout;

        public WorkbenchViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever builds HorizontalItemLayout
            // rows.
            itemLayout = (HorizontalItemLayout) itemView;
        }
    }
}
