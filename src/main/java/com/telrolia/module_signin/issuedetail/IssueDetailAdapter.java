/*
 * Binds a list of issue log entries as a vertical timeline, where each row has a top line, a
 * bottom line and a dot. The first row hides its top line and keeps the dot drawable from the
 * layout, the last row hides its bottom line, and a list of one entry gets its own dot. Rows whose
 * status matches one fixed value show a handle label and send clicks to the listener with the log
 * id.
 */
package com.telrolia.module_signin.issuedetail;

import app.db.entity.IssueLog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_signin.R;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueDetailAdapter extends RecyclerView.Adapter<IssueDetailAdapter.IssueItemViewHolder> {

    /**
     * items is public and bound as is; getItemCount and onBindViewHolder read it directly.
     */
    public List<IssueLog> items = new ArrayList<>();

    @Override
    public IssueItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IssueItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.G, parent, false));
    }

    @Override
    public void onBindViewHolder(final IssueItemViewHolder holder, int position) {
        // Holders are recycled, so visibilities are reset each time; otherwise a line hidden for a
        // first or last row would stay hidden on reused rows.
        holder.lineTop.setVisibility(View.VISIBLE);
        holder.lineBottom.setVisibility(View.VISIBLE);
        holder.handleText.setVisibility(View.INVISIBLE);

        if (position == 0) {
            // 第一条
            holder.lineTop.setVisibility(View.INVISIBLE);
            // dotBackground is captured in the constructor before any setBackgroundResource call,
            // so it restores the layout's dot on a recycled holder.
            holder.dotView.setBackground(holder.dotBackground);
        } else if (position == getItemCount() - 1) {
            // 最后一条
            holder.lineBottom.setVisibility(View.INVISIBLE);
            holder.dotView.setBackgroundResource(R.drawable.f);
        } else {
            holder.dotView.setBackgroundResource(R.drawable.f);
        }

        // With one entry, position 0 already took the first branch; this overrides its dot and
        // also hides the bottom line. With two entries, row 0 takes the first branch and row 1 the
        // last.
        if (getItemCount() == 1) {
            holder.dotView.setBackgroundResource(R.drawable.e);
            holder.lineBottom.setVisibility(View.INVISIBLE);
        }

        final IssueLog log = this.items.get(position);

        holder.statusText.setText(log.status);
        holder.nameText.setText(log.operatorName);
        holder.remarkText.setText(TextUtils.isEmpty(log.description) ? "-" : log.description);
        holder.timeText.setText(DateUtils.formatDate(new Date(log.processTime), "yyyy年MM月dd日 HH:mm"));

        // A null status throws here, so every log must carry one.
        if (log.status.equals("马上处理")) {
            // 绑定点击跳转事件
            holder.handleText.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener is checked at click time, so setting it after binding still
                        // takes effect.
                        listener.onProcessClick(log.id);
                    }
                }
            });
        } else {
            // Clearing the listener keeps a recycled holder from staying clickable for a row that
            // does not match.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class IssueItemViewHolder extends RecyclerView.ViewHolder {

        public View lineTop;
        public View lineBottom;
        public View dotView;
        public TextView nameText;
        public TextView remarkText;
        public TextView timeText;
        public TextView statusText;
        public TextView handleText;
        /**
         * Holds the dot's original background, used to restore it for the first row.
         */
        public Drawable dotBackground;

        public IssueItemViewHolder(View itemView) {
            super(itemView);
            lineTop = itemView.findViewById(R.id.y1);
            lineBottom = itemView.findViewById(R.id.v1);
            dotView = itemView.findViewById(R.id.w1);
            dotBackground = dotView.getBackground();
            nameText = itemView.findViewById(R.id.Y0);
            remarkText = itemView.findViewById(R.id.B0);
            timeText = itemView.findViewById(R.id.p1);
            statusText = itemView.findViewById(R.id.k1);
            handleText = itemView.findViewById(R.id.E0);
        }
    }

    /**
     * May be null; clicks are then ignored.
     */
    public IssueItemListener listener;
    public void setListener(IssueItemListener l) {
        this.listener = l;
    }

    public interface IssueItemListener {
        void onProcessClick(long id);
    }

}
