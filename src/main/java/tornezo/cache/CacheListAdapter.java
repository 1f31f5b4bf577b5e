/*
 * Binds task summaries to rows showing the relation name, item and report counts, and start date,
 * and forwards taps and long-presses to a CacheItemListener. The list is not copied: setData keeps
 * the caller's list, and removeItem removes from that same list before animating the row away.
 */
package tornezo.cache;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;

import java.util.Date;
import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectRecord;
import app.inspect.TaskRepository;
import app.util.DateUtils;

public class CacheListAdapter extends RecyclerView.Adapter<CacheListAdapter.CacheViewHolder> {

    /**
     * Null until setData is called; getItemCount reports 0 in the meantime.
     */
    public List<TaskRepository.TaskSummary> items;

    /**
     * index must be a current adapter position; removing from the list first keeps getItemCount in
     * step with notifyItemRemoved.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }


    /**
     * 列表项的点击、长按事件
     */
    public interface CacheItemListener {
        void openDetail(String localInspectId);

        void requestDelete(InspectRecord record, int index);
    }

    public CacheItemListener listener;

    public void setListener(CacheItemListener listener) {
        this.listener = listener;
    }

    @Override
    public CacheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cache, parent, false);
        return new CacheViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CacheViewHolder holder, int position) {
        final TaskRepository.TaskSummary summary = items.get(position);
        holder.idView.setText(items.get(position).task.relationName + "");
        // The count is inserted into a string resource and rendered with Html.fromHtml, so markup
        // in that resource is shown styled rather than as text.
        holder.nameView.setText(Html.fromHtml(String.format(holder.itemView.getResources().getString(R.string.cache_item_count), summary.itemCount + "")));
        holder.sizeView.setText(Html.fromHtml(String.format(holder.itemView.getResources().getString(R.string.cache_report_count), summary.reportCount + "")));
        // startTime is read as epoch milliseconds and printed as year.month.day.
        holder.dateView.setText(DateUtils.format(new Date(summary.task.startTime), "yyyy.MM.dd"));
        // With no listener set, rows get no click handlers at all.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openDetail(summary.task.id);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read when the long-press happens, not at bind time, so it
                    // stays correct after earlier rows are removed. Returning true marks the
                    // long-press as handled, so no click follows it.
                    listener.requestDelete(summary.task, holder.getLayoutPosition());
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public void setData(List<TaskRepository.TaskSummary> summaries) {
        this.items = summaries;
        notifyDataSetChanged();
    }

    public static class CacheViewHolder extends RecyclerView.ViewHolder {

        private final TextView idView;
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView dateView;

        public CacheViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.tv_id);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }
}
