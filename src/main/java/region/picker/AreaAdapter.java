/*
 * Shows a list of area entries read from a JSON array, each row showing its "name" and a check
 * mark on the one selected row. A tap moves the selection to that row, redraws the old and new
 * rows, and passes the tapped JSON object to the registered listener. Replacing the list through
 * setItems clears the selection.
 */
package region.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_signin.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ItemHolder> {

    public JSONArray items;

    /**
     * A null array is replaced by an empty one, so binding and counting never start from null.
     */
    public AreaAdapter(JSONArray items){
        this.items = items;
        if(this.items == null){
            this.items = new JSONArray();
        }
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // The row's position is captured at bind time and reused by its click handler below.
        final JSONObject item = this.items.optJSONObject(position);
        holder.nameView.setText(item.optString("name"));
        // Only the row at selectedPosition shows the check; every other row hides it, so recycled
        // views never keep a stale mark.
        if(selectedPosition == position){
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.checkView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新之前和当前的选中项，并通知监听器。
                notifyItemChanged(selectedPosition);
                // The old row is redrawn before selectedPosition moves, so its check is cleared,
                // and then the new row is redrawn to show it.
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                if(listener != null){
                    listener.onAreaSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    //地区adapter中的封装
    public class ItemHolder extends RecyclerView.ViewHolder{
        public TextView nameView,checkView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkView = itemView.findViewById(R.id.tv_check);
        }
    }

    /**
     * Resets selectedPosition to -1, so no row of the new list is marked until it is tapped.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int selectedPosition = -1;
    public boolean selectable = false;

    public interface AreaSelectListener{
        void onAreaSelected(JSONObject area);
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public AreaSelectListener listener;
}
