/*
 * Binds the fragment_issue_record layout: a LinearLayout root containing ivNoIssueRecord, an
 * ImageView, and rvIssueRecordShow, a RecyclerView. inflate creates the tree and passes its root
 * to bind. bind resolves the ImageView first and then the RecyclerView, and builds the holder only
 * when both are found.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class FragmentIssueRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both view fields are set once in the private constructor; the binding changes no view state
   * itself and only stores references.
   */
  @NonNull
  public final ImageView ivNoIssueRecord;

  @NonNull
  public final RecyclerView rvIssueRecordShow;

  private FragmentIssueRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoIssueRecord, @NonNull RecyclerView rvIssueRecordShow) {
    this.rootView = rootView;
    this.ivNoIssueRecord = ivNoIssueRecord;
    this.rvIssueRecordShow = rvIssueRecordShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.fragment_issue_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // With the lookups in this order, a layout lacking both views reports ivNoIssueRecord, and one
    // lacking only the RecyclerView reports rvIssueRecordShow.
    missingId: {
      id = PatrolCoreResources.id.ivNoIssueRecord;
      ImageView ivNoIssueRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivNoIssueRecord == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rvIssueRecordShow;
      RecyclerView rvIssueRecordShow = ViewBindings.findChildViewById(rootView, id);
      if (rvIssueRecordShow == null) {
        break missingId;
      }

      // Requires the root element to be a LinearLayout; any other root type fails this cast.
      return new FragmentIssueRecordBinding((LinearLayout) rootView, ivNoIssueRecord,
          rvIssueRecordShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
