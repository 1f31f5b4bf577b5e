package adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters that create and bind their own view holders.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
