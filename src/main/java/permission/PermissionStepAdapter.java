/*
 * Shows stepCount rows, each made of a one-based number and the step text read from the
 * BackRunGuide singleton when the row is bound.
 */
package permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_ytinspect.R;

import inspect.BackRunGuide;

/** The numbered steps of the background-run guide, in a row. */
public class PermissionStepAdapter extends RecyclerView.Adapter<PermissionStepAdapter.Holder> {
    /**
     * Fixed at construction. The guide is never asked how many steps it has.
     */
    private final int stepCount;

    public PermissionStepAdapter(int stepCount) {
        this.stepCount = stepCount;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ytinspect_item_permission_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Position 0 reads getStep(0) and shows as "1. " followed by that text.
        holder.step.setText((position + 1) + ". " + BackRunGuide.getInstance().getStep(position));
    }

    @Override
    public int getItemCount() {
        return stepCount;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView step;

        Holder(View itemView) {
            super(itemView);
            step = itemView.findViewById(R.id.tvStep);
        }
    }
}
