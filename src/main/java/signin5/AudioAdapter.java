/*
 * Shows a form's voice records as centred text cells, each with its length rounded to whole
 * seconds. A tap hands the record's uri to the SigninSession player, and a long press removes the
 * record when the adapter was built as deletable. The records live in the adapter's own list,
 * which addRecord and setAudios change; getAudios turns that list into file paths for saving.
 */
package signin5;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recorder.SigninSession;

/**
 * The voice records of a form, one cell each with its length in seconds: a tap plays the record,
 * a long press removes it where the list may be changed.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.Holder> {
    public final Context context;
    public final List<AudioRecord> records = new ArrayList<>();
    public final boolean editable;
    public final boolean deletable;

    public AudioAdapter(Context context, List<AudioRecord> records, boolean editable, boolean deletable) {
        this.context = context;
        this.editable = editable;
        this.deletable = deletable;
        // A null list leaves the adapter empty. The records are added into this adapter's own
        // list, so later changes to the caller's list do not reach it.
        if (records != null) {
            this.records.addAll(records);
        }
    }

    /**
     * Returns the live list, so a caller changing it also changes what the cells show, without a
     * redraw.
     */
    public List<AudioRecord> getRecords() {
        return records;
    }

    /** The paths of the records' files. */
    public List<String> getAudios() {
        List<String> paths = new ArrayList<>();
        for (AudioRecord record : records) {
            paths.add(record.getFile().getPath());
        }
        return paths;
    }

    public void addRecord(AudioRecord record) {
        records.add(record);
        notifyDataSetChanged();
    }

    public void setAudios(List<AudioRecord> audios) {
        records.clear();
        if (audios != null) {
            records.addAll(audios);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 24, 8, 24);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AudioRecord record = records.get(position);
        // Milliseconds become rounded seconds: 2500 ms gives 2.5, which rounds to 3 and shows as
        // 3"; 1400 ms shows as 1".
        holder.text.setText(Math.round(record.duration / 1000f) + "\"");
        holder.text.setOnClickListener(v -> SigninSession.getInstance().play(record.uri));
        holder.text.setOnLongClickListener(v -> {
            // Returning false leaves the long press unhandled, so nothing is removed.
            if (!deletable) {
                return false;
            }
            // Removing by object rather than by position keeps a stale holder position from
            // removing the wrong record.
            records.remove(record);
            notifyDataSetChanged();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
