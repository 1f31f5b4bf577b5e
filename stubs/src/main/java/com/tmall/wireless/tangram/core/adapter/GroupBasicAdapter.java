/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter (Tangram is not
 * served here): binds the cells of every card, in order, into a RecyclerView. Each cell type gets
 * the view class registered for it; the view is told of its cell (ITangramViewLifeCycle) when
 * bound and unbound.
 */
package com.tmall.wireless.tangram.core.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupBasicAdapter extends RecyclerView.Adapter<GroupBasicAdapter.CellHolder> {
    private final Context context;
    private final Map<String, Class<? extends View>> views;
    private final List<Card> groups = new ArrayList<>();
    private final List<BaseCell> cells = new ArrayList<>();
    private final List<String> types = new ArrayList<>();

    public GroupBasicAdapter(Context context, Map<String, Class<? extends View>> views) {
        this.context = context;
        this.views = views;
    }

    public List<Card> getGroups() {
        return groups;
    }

    public void setData(List<Card> cards) {
        groups.clear();
        groups.addAll(cards);
        refresh();
    }

    /** Lays the cells out again after a card changed. */
    public void refresh() {
        cells.clear();
        for (Card card : groups) {
            cells.addAll(card.cells);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = cells.get(position).stringType;
        int i = types.indexOf(type);
        if (i < 0) {
            types.add(type);
            i = types.size() - 1;
        }
        return i;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends View> cls = views.get(types.get(viewType));
        View view;
        try {
            view = cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (ReflectiveOperationException e) {
            try {
                view = cls.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("cannot make view " + cls, e2);
            }
        }
        // Every cell here gets a full-width row in one list, unlike Tangram, which lays out each
        // card with its own vlayout LayoutHelper, so multi-column cards show as a single column.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        if (holder.cell != null) {
            unbind(holder);
        }
        BaseCell cell = cells.get(position);
        holder.cell = cell;
        View view = holder.itemView;
        cell.bindView(view);
        if (view instanceof ITangramViewLifeCycle) {
            ((ITangramViewLifeCycle) view).cellInited(cell);
            ((ITangramViewLifeCycle) view).postBindView(cell);
        }
        cell.postBindView(view);
    }

    @Override
    public void onViewRecycled(@NonNull CellHolder holder) {
        if (holder.cell != null) {
            unbind(holder);
        }
    }

    @SuppressWarnings("unchecked")
    private void unbind(CellHolder holder) {
        View view = holder.itemView;
        holder.cell.unbindView(view);
        if (view instanceof ITangramViewLifeCycle) {
            ((ITangramViewLifeCycle) view).postUnBindView(holder.cell);
        }
        holder.cell = null;
    }

    static final class CellHolder extends RecyclerView.ViewHolder {
        BaseCell cell;

        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
