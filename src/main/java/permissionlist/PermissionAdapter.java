/*
 * Binds a list of PermissionItem objects to rows, one row per item, and copies each item's four
 * strings into the row's four text views.
 */
package permissionlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_me.R;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.Holder> {
    /**
     * The list is kept by reference and is public. The adapter reads it on every bind and count,
     * so a change to it shows only after the matching RecyclerView notify call.
     */
    public final List<PermissionItem> items;

    public PermissionAdapter(List<PermissionItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PermissionItem item = items.get(position);
        holder.label.setText(item.label);
        holder.status.setText(item.status);
        holder.usage.setText(item.usage);
        holder.description.setText(item.description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView status;
        final TextView usage;
        final TextView description;

        /**
         * Views are looked up once per holder, so each bind only sets text.
         */
        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.permission_label);
            status = view.findViewById(R.id.permission_status);
            usage = view.findViewById(R.id.permission_usage);
            description = view.findViewById(R.id.permission_description);
        }
    }
}
