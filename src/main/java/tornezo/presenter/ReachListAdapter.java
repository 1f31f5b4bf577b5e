/*
 * Shows reaches in a RecyclerView list and tracks one selected row. updateData replaces the list
 * and finds the row whose id matches the given id. Binding then highlights that row and reports it
 * through OnReachSelectedListener. A tap moves the selection, rebinds the old row and reports the
 * new reach. Each row's label and type icon come from the reach's name, area name and project
 * type.
 */
package tornezo.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.ReachBean;

import java.util.List;

public class ReachListAdapter extends RecyclerView.Adapter<ReachListAdapter.ReachViewHolder> {

  // 普通状态下，图标id
  private final int[] normalIcons = {
      R.mipmap.s,
      R.mipmap.g,
      R.mipmap.i
  };

  // 点击选中状态下，图标id
  private final int[] selectedIcons = {
      R.mipmap.t,
      R.mipmap.h,
      R.mipmap.j
  };

  private OnReachSelectedListener listener;

  private List<ReachBean.DataBean> reaches;

  /**
   * -1 means no selection and is set by updateData and clearSelection; before updateData runs the
   * list is null, so the default 0 matches no row.
   */
  private int selectedPosition;
  /**
   * Written by updateData and by taps, but a tap updates it only when a listener is set.
   */
  private String selectedId;

  public static class ReachViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView nameText;

    public ReachViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.G);
      nameText = itemView.findViewById(R.id.n0);
    }
  }

  @Override
  public ReachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View reachView = inflater.inflate(R.layout.y, parent, false);
    return new ReachViewHolder(reachView);
  }

  @Override
  public int getItemCount() {
    return reaches == null ? 0 : reaches.size();
  }

  @Override
  public void onBindViewHolder(final ReachViewHolder holder, int position) {
    // The position is read from the holder rather than the parameter, and this captured value is
    // also what the click handler below uses.
    final int adapterPosition = holder.getAdapterPosition();
    final ReachBean.DataBean reach = reaches.get(adapterPosition);
    // The listener fires on every bind of the selected row, so after updateData with a matching id
    // the preselected reach is reported once its row is bound, and again on later rebinds.
    if (selectedPosition == adapterPosition) {
      highlightItem(holder, adapterPosition);
      if (listener != null) {
        listener.onReachSelected(reach);
      }
    } else {
      resetItem(holder, adapterPosition);
    }
    final StringBuilder builder = new StringBuilder();
    // The label is "-" without a name, the name alone without an area, or name-area; for example
    // name "A" and area "B" give "A-B".
    if (TextUtils.isEmpty(reach.getName())) {
      builder.append("-");
    } else {
      if (TextUtils.isEmpty(reach.getAreaname())) {
        builder.append(reach.getName());
      } else {
        builder.append(reach.getName());
        builder.append("-");
        builder.append(reach.getAreaname());
      }
    }
    holder.nameText.setText(builder);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rebinding the previously selected row lets onBindViewHolder reset it, because
        // selectedPosition already points at the new row when that rebind runs; the tapped row is
        // highlighted directly without waiting for a rebind.
        notifyItemChanged(selectedPosition);
        selectedPosition = adapterPosition;
        highlightItem(holder, adapterPosition);
        if (listener != null) {
          selectedId = reach.getId();
          listener.onReachSelected(reach);
        }
      }
    });
  }

  public void setListener(OnReachSelectedListener listener) {
    this.listener = listener;
  }

  public void updateData(String selectedId, List<ReachBean.DataBean> reaches) {
    this.selectedId = selectedId;
    this.reaches = reaches;
    this.selectedPosition = -1;
    // Every index is checked, so with duplicate ids the last match wins; selectedId and reaches
    // must be non-null because both are dereferenced.
    for (int i = 0; i < reaches.size(); i++) {
      if (this.selectedId.equals(reaches.get(i).getId())) {
        selectedPosition = i;
      }
    }
    notifyDataSetChanged();
  }

  public void highlightItem(ReachViewHolder holder, int position) {
    // The selected row shows an extra marker image and the highlight text color, and its type icon
    // is drawn left of the name.
    holder.icon.setImageResource(R.mipmap.u);
    holder.nameText.setTextColor(AppContext.getApplication().getResources().getColor(com.telrolia.ecloudbase.R.color.k));
    Drawable drawable = null;
    // A null type, or any type other than the three known strings, leaves no type icon, which also
    // clears an icon left on a recycled view.
    if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("水库")) {
      drawable = AppContext.getApplication().getResources().getDrawable(selectedIcons[0]);
    } else if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("河道")) {
      drawable = AppContext.getApplication().getResources().getDrawable(selectedIcons[1]);
    } else if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("湖泊")) {
      drawable = AppContext.getApplication().getResources().getDrawable(selectedIcons[2]);
    }
    if (drawable != null) {
      // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
      // intrinsic size first; without this the icon would not appear.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      holder.nameText.setCompoundDrawables(drawable, null, null, null);
    } else {
      holder.nameText.setCompoundDrawables(null, null, null, null);
    }
  }

  public void resetItem(ReachViewHolder holder, int position) {
    // Resource 0 clears the marker image that a recycled, previously highlighted row may still
    // show.
    holder.icon.setImageResource(0);
    holder.nameText.setTextColor(AppContext.getApplication().getResources().getColor(com.telrolia.ecloudbase.R.color.c));
    Drawable drawable = null;
    if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("水库")) {
      drawable = AppContext.getApplication().getResources().getDrawable(normalIcons[0]);
    } else if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("河道")) {
      drawable = AppContext.getApplication().getResources().getDrawable(normalIcons[1]);
    } else if (reaches.get(position).getProject_type() != null && reaches.get(position).getProject_type().equals("湖泊")) {
      drawable = AppContext.getApplication().getResources().getDrawable(normalIcons[2]);
    }

    if (drawable != null) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      holder.nameText.setCompoundDrawables(drawable, null, null, null);
    } else {
      holder.nameText.setCompoundDrawables(null, null, null, null);
    }
  }

  public void clearSelection() {
    selectedPosition = -1;
    if (reaches != null) {
      // This empties the same list object that was given to updateData, so the caller's list is
      // cleared too.
      reaches.clear();
    }
    notifyDataSetChanged();
  }

  public interface OnReachSelectedListener {
    void onReachSelected(ReachBean.DataBean reach);
  }
}
