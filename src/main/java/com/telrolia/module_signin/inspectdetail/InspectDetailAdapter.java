/*
 * Lists one inspection record as a header row, followed by one row per CacheSegment, or by a
 * single placeholder row when there are none. Position 0 is type 0; later positions are type 1
 * when segments exist and type 2 otherwise, and onCreateViewHolder turns those into header, issue
 * and empty holders. Both setters swap in new data, with null replaced by an empty object or list,
 * and refresh every row. A tap on an issue row goes to the IssueClickListener with the record's
 * upload flag and whether the segment is "平安报".
 */
package com.telrolia.module_signin.inspectdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.view.EllipsizeLayout;

import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import app.util.DateUtils;

/**
 * 巡河详情的适配器
 */
public class InspectDetailAdapter extends RecyclerView.Adapter {
    /**
     * Never null once set through setIssues; getIssues hands out this same list object.
     */
    public List<CacheSegment> issues = new ArrayList<>();
    /**
     * Starts as an empty record so the header can bind before setInspectInfo is called.
     */
    public InspectRecord inspectInfo = new InspectRecord();
    public IssueClickListener listener;

    public void setListener(IssueClickListener listener) {
        this.listener = listener;
    }

    public void setInspectInfo(InspectRecord inspectInfo) {
        this.inspectInfo = inspectInfo == null ? new InspectRecord() : inspectInfo;
        notifyDataSetChanged();
    }

    public List<CacheSegment> getIssues() {
        return issues;
    }

    public void setIssues(List<CacheSegment> issues) {
        this.issues = issues == null ? new ArrayList<>() : issues;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No segments gives 2 rows (header and placeholder); 3 segments give 4 rows.
        if (issues.size() == 0) {
            return 2;
        }
        return issues.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (issues.size() == 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            // Header
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.riverName.setText(inspectInfo.riverName);

            DecimalFormat df2 = new DecimalFormat("0.00");
            df2.setRoundingMode(RoundingMode.HALF_UP);
            // Divided by 3600 and shown with two decimals as hours: 5400 gives "1.50小时".
            // String.format uses the default locale here.
            float inspectTime = (inspectInfo.duration) / (3600f);
            viewHolder.durationLabel.setText(String.format("%.2f", inspectTime) + "小时");
            viewHolder.inspectorName.setText(inspectInfo.inspectorName);
            // Divided by 1000 and shown as kilometres: 2500 gives "2.50公里".
            float distance = (inspectInfo.distance) / (1000f);
            viewHolder.distanceLabel.setText(String.format("%.2f", distance) + "公里");
            viewHolder.weather.setText(inspectInfo.weather);
            viewHolder.pointCount.setText(inspectInfo.issueTotal + "");
            viewHolder.startTime.setText(DateUtils.formatDate(new Date(inspectInfo.startTime), "HH:mm"));

            // When the flag is set, the end slot shows the end time and the separate end-time view
            // is hidden. Otherwise the slot shows the processed count, the label goes back to its
            // layout text, and the end time appears in its own view.
            if (inspectInfo.isUpload2OtherServer) {
                viewHolder.endValue.setText(DateUtils.formatDate(new Date(inspectInfo.endTime), "HH:mm"));
                viewHolder.endTimeLabel.setText("结束时间");
                viewHolder.endTime.setVisibility(View.GONE);
                viewHolder.endTimeDivider.setVisibility(View.GONE);
            } else {
                viewHolder.endValue.setText(inspectInfo.issueProcessedTotal + "");
                viewHolder.endTimeLabel.setText(viewHolder.defaultEndLabel);
                viewHolder.endTime.setVisibility(View.VISIBLE);
                viewHolder.endTimeDivider.setVisibility(View.VISIBLE);
                viewHolder.endTime.setText(DateUtils.formatDate(new Date(inspectInfo.endTime), "HH:mm"));
            }

        } else {
            if (getItemViewType(1) == 1) {
                // Issue
                CacheSegment segment = issues.get(position - 1);

                IssueViewHolder viewHolder = (IssueViewHolder) holder;

                // The fallback title is "longitude,latitude" to six decimals. If either value
                // fails to parse, the title shows only the place name, if any.
                try {
                    double lat = Double.parseDouble(segment.latitude);
                    double lng = Double.parseDouble(segment.longitude);
                    // Locale.US keeps the decimal point a dot whatever the device locale:
                    // longitude 119.3 and latitude 26.05 give "119.300000,26.050000".
                    String locText = String.format(Locale.US, "%.6f", lng) + "," + String.format(Locale.US, "%.6f", lat);
                    viewHolder.title.setText(TextUtils.isEmpty(segment.poiName) ? locText : segment.poiName);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.title.setText(segment.poiName);
                }

                viewHolder.timeText.setText(DateUtils.formatDate(new Date(segment.issueTime), "yyyy年MM月dd日 HH:mm"));
                // An empty address shows "-".
                viewHolder.locationText.setText(TextUtils.isEmpty(segment.address) ? "-" : segment.address);
                // The tag is hidden in the else branch so a recycled row does not keep an earlier
                // segment's tag.
                if ("平安报".equals(segment.processType)) {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setText(segment.processType);
                } else {
                    viewHolder.tagText.setVisibility(View.GONE);
                }
                // Loads the first photo path; default_image serves as both placeholder and error
                // image.
                Glide.with(holder.itemView.getContext())
                        .load(firstFile(segment.files))
                        .centerCrop()
                        .error(R.mipmap.default_image)
                        .placeholder(R.mipmap.default_image)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.photo);


                // Clears tags from the row's previous binding before adding this segment's tags.
                viewHolder.tagsLayout.removeAllViewsInLayout();
                try {
                    // selectedStatus is read as a JSON array, with one tag view per entry; if
                    // parsing fails, the row is left with no tags.
                    JSONArray arr = new JSONArray(segment.selectedStatus);
                    for (int i = 0; i < arr.length(); i++) {
                        TextView tagView = (TextView) LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.item_issue_tag, null, false);
                        tagView.setText(arr.optString(i));
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewHolder.tagsLayout.addView(tagView, lp);
                        viewHolder.tagsLayout.requestLayout();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Set again on every bind so the listener captures this row's segment; with no
                // listener the tap is ignored.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onIssueClick(segment, inspectInfo.isUpload2OtherServer, "平安报".equals(segment.processType));
                        }
                    }
                });

            } else {
                getItemViewType(position);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 gets the empty placeholder layout.
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspect_header, parent, false);
                return new HeaderViewHolder(headerView);

            case 1:
                View issueView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspect_issue, parent, false);
                return new IssueViewHolder(issueView);

            default:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspect_empty, parent, false);
                return new EmptyViewHolder(emptyView);
        }
    }

    /** The issue's first photo: files holds its photos' paths as a JSON array. */
    private static String firstFile(String files) {
        try {
            return new JSONArray(files).optString(0, null);
        } catch (Exception e) {
            return null;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView riverName;
        public TextView durationLabel;
        public TextView inspectorName;
        public TextView distanceLabel;
        public TextView weather;
        public TextView pointCount;
        public TextView startTime;
        public TextView endTime;
        public TextView endValue;
        public TextView endTimeDivider;
        public TextView endTimeLabel;
        /**
         * Keeps the label text from the layout, so the non-upload branch can restore it after the
         * upload branch replaced it with "结束时间".
         */
        private final CharSequence defaultEndLabel;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            riverName = itemView.findViewById(R.id.tvName);
            durationLabel = itemView.findViewById(R.id.tvDuration);
            inspectorName = itemView.findViewById(R.id.tvInspector);
            distanceLabel = itemView.findViewById(R.id.tvDistance);
            weather = itemView.findViewById(R.id.tvWeather);
            pointCount = itemView.findViewById(R.id.tvPointCount);
            startTime = itemView.findViewById(R.id.tvStartTime);
            endTime = itemView.findViewById(R.id.tvEndTime);
            endValue = itemView.findViewById(R.id.tvEndValue);
            endTimeDivider = itemView.findViewById(R.id.tvEndDivider);
            endTimeLabel = itemView.findViewById(R.id.tvEndLabel);
            defaultEndLabel = endTimeLabel.getText();
        }

    }

    public class IssueViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tagText;
        public ImageView photo;
        public TextView timeText;
        public TextView locationText;
        public EllipsizeLayout tagsLayout;
        public IssueViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvIssueTitle);
            tagText = itemView.findViewById(R.id.tvTag);
            photo = itemView.findViewById(R.id.ivPhoto);
            timeText = itemView.findViewById(R.id.tvTime);
            // In the issue layout, the address view has the id tvName.
            locationText = itemView.findViewById(R.id.tvName);
            tagsLayout = itemView.findViewById(R.id.tagsLayout);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }


    /**
     * The two flags are the record's isUpload2OtherServer and whether the segment's processType is
     * "平安报".
     */
    public interface IssueClickListener {
        void onIssueClick(CacheSegment segment, boolean fromflawreport, boolean isOutlet);
    }
}
