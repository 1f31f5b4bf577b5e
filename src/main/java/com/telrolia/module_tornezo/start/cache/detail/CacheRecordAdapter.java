/*
 * Lists a record's issues as numbered rows. Each row shows the issue's description, its formatted
 * time, and the names of the tags selected in the issue's JSON tag string. A tap on a row goes to
 * an optional listener. It works like the snapshot list adapter but inflates its own row layout
 * and also fills the tags view.
 */
package com.telrolia.module_tornezo.start.cache.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_tornezo.R;

import app.util.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.telrolia.module_tornezo.database.entity.InspectIssue;

public class CacheRecordAdapter extends RecyclerView.Adapter<CacheRecordAdapter.RecordViewHolder> {

    public List<InspectIssue> items;

    public RecordClickListener clickListener;

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView indexView;
        public TextView titleView;
        public TextView timeView;
        public TextView tagsView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.i0);
            timeView = itemView.findViewById(R.id.A0);
            tagsView = itemView.findViewById(R.id.C0);
            indexView = itemView.findViewById(R.id.p0);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.r, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).desc);
        // time is treated as epoch milliseconds and formatted as year.month.day hour:minute.
        holder.timeView.setText(DateUtils.format(new Date(items.get(position).time), "yyyy.MM.dd HH:mm"));
        // The tags column is decoded from JSON on every bind.
        holder.tagsView.setText(parseTagNames(items.get(position).tags));
        holder.indexView.setText((position + 1) + "");
        // The listener is read at bind time, so rows bound before setClickListener stay without a
        // click handler until rebound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(items.get(position));
                }
            });
        }
    }

    /**
     * Joins the names of all selected tags, separated by commas.
     */
    public final String parseTagNames(String tag) {
        // Expects an array of groups, each holding a "tagList" array of objects with "name" and
        // "isSelected". For example, one group whose tagList holds A selected, B not selected and
        // C selected gives "A,C".
        StringBuilder tagNames = new StringBuilder();
        // If the JSON cannot be parsed, the exception is printed and whatever names were collected
        // so far are returned, which is an empty string if the outer array fails.
        try {
            JSONArray tags = new JSONArray(tag);
            if (tags.length() != 0) {
                for (int i = 0; i < tags.length(); i++) {
                    JSONArray tagList = tags.optJSONObject(i).optJSONArray("tagList");
                    // Groups with no or an empty tagList add nothing.
                    if (tagList == null || tagList.length() == 0) continue;
                    for (int t = 0; t < tagList.length(); t++) {
                        // optBoolean treats a missing or non-boolean "isSelected" as false.
                        if (tagList.optJSONObject(t).optBoolean("isSelected")) {
                            tagNames.append(tagList.optJSONObject(t).optString("name"));
                            tagNames.append(",");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each name is followed by a comma, so this drops the trailing one. With no selected tags
        // nothing is removed and "" is returned.
        if (tagNames.length() > 0) {
            tagNames.delete(tagNames.length() - 1, tagNames.length());
        }
        return tagNames.toString();
    }

    public void setItems(List<InspectIssue> items) {
        // Keeps the caller's list reference and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(RecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Null items count as an empty list.
        if (items == null) return 0;
        return items.size();
    }

    public interface RecordClickListener {
        void onItemClick(InspectIssue record);
    }
}
