/*
 * Gives typed access to the snapshot list screen: the snapshot button, the empty-state frame and
 * the record list. inflate inflates the layout with no parent and binds it. bind finds the three
 * views by id in order and throws NullPointerException naming the first one absent. It then passes
 * them cast by position into the constructor, with the root cast to LinearLayout.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_snapshot (the quick photo report list). */
public final class ActivityBralaBexSnapshotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSnapshot;

  @NonNull
  public final FrameLayout flNoSnapshotRecord;

  @NonNull
  public final RecyclerView rvSnapshotRecord;

  private ActivityBralaBexSnapshotBinding(@NonNull LinearLayout rootView, @NonNull Button btnSnapshot,
      @NonNull FrameLayout flNoSnapshotRecord, @NonNull RecyclerView rvSnapshotRecord) {
    this.rootView = rootView;
    this.btnSnapshot = btnSnapshot;
    this.flNoSnapshotRecord = flNoSnapshotRecord;
    this.rvSnapshotRecord = rvSnapshotRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_brala_bex_snapshot, null, false));
  }

  @NonNull
  public static ActivityBralaBexSnapshotBinding bind(@NonNull View rootView) {
    // The order fixes the slots: 0 is the button, 1 the empty-state frame and 2 the record list.
    // Reordering here without changing the casts below binds views to the wrong fields or throws
    // ClassCastException.
    int[] ids = {R.id.btn_snapshot, R.id.fl_no_snapshot_record, R.id.rv_snapshot_record};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at this throw, so a layout missing several ids reports only the earliest in
      // the array.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new ActivityBralaBexSnapshotBinding((LinearLayout) rootView, (Button) views[0],
        (FrameLayout) views[1], (RecyclerView) views[2]);
  }
}
