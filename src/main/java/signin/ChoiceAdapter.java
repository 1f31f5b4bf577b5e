/*
 * Single-choice list of ReachBase entries, one radio button per row. The selection lives in
 * selectedPosition, where -1 means none, and in selectedItem, and each bind sets the radio from
 * that position because row views are recycled. A tap asks for the previously selected row to be
 * redrawn, records the new selection, checks the tapped row directly and then tells the listener.
 * Each row shows the name with an optional " - area" suffix and a river chief line built from a
 * JSON array.
 */
package signin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_signin.R;

import app.db.entity.ReachBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ViewHolder> {
    /**
     * Starts as an empty ReachBase instead of null, so reading it before any tap gives blank
     * fields rather than a NullPointerException.
     */
    public ReachBase selectedItem = new ReachBase();
    public int selectedPosition = -1;
    public OnItemClickListener listener;
    public List<ReachBase> items;

    /**
     * A null list is replaced by an empty one so getItemCount returns 0; setItems has no such
     * guard and does not reset the selection.
     */
    public ChoiceAdapter(List<ReachBase> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.H, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        ReachBase item = items.get(position);
        // For example, name "A" and area "B" show "A - B"; an empty areaName shows just "A".
        viewHolder.titleText.setText(item.name + (TextUtils.isEmpty(item.areaName) ? "" : " - " + item.areaName));
        String riverNames = joinJsonArray(item);
        if (TextUtils.isEmpty(riverNames)) {
            viewHolder.riverText.setVisibility(View.GONE);
        } else {
            viewHolder.riverText.setVisibility(View.VISIBLE);
            viewHolder.riverText.setText("河长-" + riverNames);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redrawing the old position lets onBindViewHolder uncheck its radio, because
                // selectedPosition changes before that rebind runs.
                notifyItemChanged(selectedPosition);
                // Uses the position captured at bind time, so the index can go stale if items move
                // without a full rebind.
                selectedItem = items.get(position);
                selectedPosition = position;

                viewHolder.radioButton.setChecked(true);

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

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ReachBase> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView titleText;
        public TextView riverText;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.Q);
            titleText = itemView.findViewById(R.id.f1);
            riverText = itemView.findViewById(R.id.A0);
        }
    }

    /**
     * Joins the array elements with "、", for example ["A","B"] gives "A、B". A null or malformed
     * value throws in the constructor and returns "", which hides the river line.
     */
    public static String joinJsonArray(ReachBase item) {
        String result = "";
        try {
            JSONArray jsonArray = new JSONArray(item.riverChiefName);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (TextUtils.isEmpty(result)) {
                    result += jsonArray.optString(i);
                } else {
                    result += ("、" + jsonArray.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnItemClickListener {
        void onItemClick(ReachBase item);
    }
}
