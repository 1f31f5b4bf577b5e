/*
 * Shows a list of PoiItems with a single-choice check mark and reports taps to an
 * OnPoiSelectedListener. selectedIndex starts at 0 and setItems resets it to 0, so the first row
 * counts as chosen until a row is tapped, and getSelectedPoi reads that index. When showPrefix is
 * set, row 0's title gets a configured prefix.
 */
package com.telrolia.module_signin.addradjust;

import app.config.AppConfig;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.PoiViewHolder> {
    public List<PoiItem> items;
    public OnPoiSelectedListener listener;
    public boolean showPrefix;
    public String prefix;
    /**
     * Position in items of the checked row.
     */
    public int selectedIndex = 0;

    public PoiListAdapter(List<PoiItem> dataList, boolean showPrefix) {
        this.showPrefix = showPrefix;
        // A null list becomes an empty one so the adapter starts with zero rows.
        this.items = dataList == null ? new ArrayList<PoiItem>() : dataList;

        this.prefix = AppConfig.strings.optString("signin_label_regeocode_prefix", "[位置]");
    }

    public PoiItem getSelectedPoi() {
        if (items != null && items.size() != 0) {
            // Returns the checked row, or null when the list is empty.
            return items.get(selectedIndex);
        }
        return null;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemPoi, parent,
                false));
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        PoiItem item = items.get(position);

        // The click handler captures this bind-time position; notifyDataSetChanged rebinds every
        // row, so the captured positions stay in step with the list.
        final int index = position;

        if (index == selectedIndex) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        if (showPrefix) {
            String checkPrefix = "";
            // Only row 0 is prefixed, which is where showPois places the reverse-geocoded point.
            if (position == 0) {
                checkPrefix = prefix;
            }
            holder.titleView.setText(checkPrefix + item.getTitle());
        } else {
            holder.titleView.setText(item.getTitle());
        }

        holder.snippetView.setText(item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 3 sets selectedIndex to 3, and the full rebind hides row
                // 0's check and shows row 3's.
                selectedIndex = index;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onPoiSelected(item);
                }
            }
        });
    }

    public void setListener(OnPoiSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems (List<PoiItem> dataList) {
        this.items = dataList;
        // The selection returns to the first row for every new list, even if the previously chosen
        // item appears elsewhere in it.
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder {
        public TextView checkView;
        public TextView titleView;
        public TextView snippetView;

        public PoiViewHolder(View itemView) {
            super(itemView);

            checkView = itemView.findViewById(R.id.poiCheck);
            titleView = itemView.findViewById(R.id.poiTitle);
            snippetView = itemView.findViewById(R.id.poiSnippet);
        }
    }

    public interface OnPoiSelectedListener {
        void onPoiSelected(PoiItem poiItem);
    }
}
