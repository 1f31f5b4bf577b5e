/*
 * Shows an array of text options as a single-choice list, coloring the row at selectedIndex with
 * the highlight color and the rest with the hint color. A tap stores the tapped row as
 * selectedIndex, rebinds every row so the old highlight clears, then reports the position to the
 * listener.
 */
package notification.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;

import com.telrolia.module_notification.R;

import androidx.core.content.ContextCompat;

public class TextOptionAdapter extends RecyclerView.Adapter<TextOptionAdapter.OptionViewHolder> {
    public String[] options;
    /**
     * Starts at 0, so the first option is highlighted before any tap; getSelectedIndex exposes it.
     */
    public int selectedIndex = 0;
    public OptionSelectListener listener;

    public interface OptionSelectListener {
        void onOptionSelected(int option);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        holder.label.setText(options[position]);
        if (position == selectedIndex) {
            holder.label.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.tips_light_main));
        } else {
            holder.label.setTextColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.comm_hint));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at click time; notifyDataSetChanged then rebinds all rows
                // so only the new index keeps the highlight.
                selectedIndex = holder.getLayoutPosition();
                TextOptionAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the position captured when this row was bound.
                    listener.onOptionSelected(position);
                }

            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_option, parent, false));
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setOptions(String[] options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list, so onBindViewHolder never indexes it.
        return options == null ? 0 : options.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public OptionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
