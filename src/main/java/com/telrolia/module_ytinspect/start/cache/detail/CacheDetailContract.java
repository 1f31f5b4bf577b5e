/*
 * Lists the issues of one cached patrol as rows showing type, description and creation time.
 * setIssueList replaces the whole list and redraws it. A row tap passes that row's InspectIssue to
 * the listener, if one is set.
 */
package com.telrolia.module_ytinspect.start.cache.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateUtils;
import entity.InspectIssue;

/** The issues reported on a cached patrol, in its detail's bottom sheet; a click opens one. */
public class CacheDetailContract extends RecyclerView.Adapter<CacheDetailContract.Holder> {

    public interface OnIssueCountListener {
        void onIssueSelected(InspectIssue issue);
    }

    /**
     * Filled only by setIssueList, which copies the entries, so later changes to the caller's list
     * are not seen.
     */
    private final List<InspectIssue> issues = new ArrayList<>();
    private OnIssueCountListener listener;

    public void setIssueList(List<InspectIssue> list) {
        issues.clear();
        // A null list leaves the rows empty rather than failing.
        if (list != null) {
            issues.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnIssueCountListener(OnIssueCountListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_cache_issue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        InspectIssue issue = issues.get(position);
        holder.typeView.setText(issue.issueType);
        holder.descView.setText(issue.description);
        // createTime is read as milliseconds since the epoch, and only the time of day is shown.
        holder.timeView.setText(DateUtils.formatDate(new Date(issue.createTime), "HH:mm:ss"));
        // The listener is read at tap time, so setting it after binding still works; without one,
        // taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onIssueSelected(issue);
            }
        });
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final TextView descView;
        final TextView timeView;

        /**
         * Each holder looks up its three text views once.
         */
        Holder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tvIssueType);
            descView = itemView.findViewById(R.id.tvIssueDesc);
            timeView = itemView.findViewById(R.id.tvIssueTime);
        }
    }
}
