/*
 * Binds the issue form layout's views into final fields so callers reach them without repeated
 * lookups. inflate inflates the layout with no parent and hands the result to bind. bind looks up
 * each required child id in a fixed order, stops at the first one absent, and passes the found
 * views to the private constructor, cast by position. The nested title bar is not stored as a
 * plain view but wrapped through EcloudInspectIssueActionBarBinding.bind on its own root.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;

/**
 * Typed references to the views of activity_ecloud_inspect_issue (the issue form). Every field is
 * non-null once bind returns.
 */
public final class ActivityEcloudInspectIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EcloudInspectIssueActionBarBinding issueActionBar;

  @NonNull
  public final RecyclerView rvIssueItem;

  @NonNull
  public final LinearLayout llBtnRoot;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  private ActivityEcloudInspectIssueBinding(@NonNull LinearLayout rootView,
      @NonNull EcloudInspectIssueActionBarBinding issueActionBar, @NonNull RecyclerView rvIssueItem,
      @NonNull LinearLayout llBtnRoot, @NonNull Button btnCancel, @NonNull Button btnDelete,
      @NonNull Button btnSave) {
    this.rootView = rootView;
    this.issueActionBar = issueActionBar;
    this.rvIssueItem = rvIssueItem;
    this.llBtnRoot = llBtnRoot;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcloudInspectIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the returned root is not attached to any view group, so the caller must
    // place getRoot() on screen itself.
    return bind(inflater.inflate(R.layout.activity_ecloud_inspect_issue, null, false));
  }

  @NonNull
  public static ActivityEcloudInspectIssueBinding bind(@NonNull View rootView) {
    // The position of each id here fixes the slot read in the constructor call below: 0 is the
    // action bar, 1 the list, 2 the button row, and 3 to 5 are cancel, delete and save.
    int[] ids = {R.id.issue_action_bar, R.id.rv_issue_item, R.id.ll_btn_root, R.id.btn_cancel,
        R.id.btn_delete, R.id.btn_save};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop ends at the first missing id, so only that one is named, as a resource name of
      // the form package:id/name.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root itself is cast to LinearLayout, so binding a view of another type throws
    // ClassCastException.
    return new ActivityEcloudInspectIssueBinding((LinearLayout) rootView,
        EcloudInspectIssueActionBarBinding.bind(views[0]), (RecyclerView) views[1],
        (LinearLayout) views[2], (Button) views[3], (Button) views[4], (Button) views[5]);
  }
}
