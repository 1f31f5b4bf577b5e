/*
 * RecyclerView adapter that turns each inspection record into a row showing reach name, duration,
 * distance and start date, and reports taps and long presses to a single listener. The fragment
 * supplies the list through setRecords and deletes rows through removeAt, while binding reads the
 * list by position.
 */
package cydavel;

import app.db.entity.InspectRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectAdapter extends RecyclerView.Adapter<InspectAdapter.RecordViewHolder>{
    /**
     * Never null, because it starts empty and setRecords swaps in an empty list for null, so
     * getItemCount can call size directly.
     */
    private List<InspectRecord> records=new ArrayList<>();
    private ItemListener listener;

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.D,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, int position) {
        final InspectRecord record=records.get(position);
        holder.titleView.setText(record.reachName);
        // Duration and distance are shown as their raw numeric text, with no unit or rounding.
        holder.valueView.setText(""+record.duration);
        holder.extraView.setText(""+record.distance);
        // startTime is treated as epoch milliseconds and shown as year, month and day only.
        holder.dateView.setText(DateUtils.formatDate(new Date(record.startTime),"yyyy年MM月dd日"));
        // The listeners are set on every bind, so a recycled row reports the record it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // getLayoutPosition is read at click time, so the reported position is the
                    // row's current place rather than the position passed to this bind.
                    listener.onItemClick(record,holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener!=null){
                    listener.onItemLongClick(record,holder.getLayoutPosition());
                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
    }

    public void setRecords(List<InspectRecord> records) {
        // Keeps the caller's list by reference, so later removeAt calls change that same list.
        this.records = records==null?new ArrayList<InspectRecord>():records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void removeAt(int position){
        // List.remove(int) throws for an out-of-range index, and then no notification is sent;
        // notifying only this item lets the row animate out.
        records.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the four text views once per holder, so binding avoids repeated findViewById calls.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView titleView,valueView,extraView,dateView;

        RecordViewHolder(View itemView) {
            super(itemView);
            titleView= itemView.findViewById(R.id.g1);
            valueView= itemView.findViewById(R.id.Q0);
            extraView= itemView.findViewById(R.id.d1);
            dateView= itemView.findViewById(R.id.N0);
        }
    }

    /**
     * Implemented by the fragment, which later passes the reported position to removeAt.
     */
    public interface ItemListener{
        void onItemClick(InspectRecord record,int position);
        void onItemLongClick(InspectRecord record,int position);
    }
}
