/*
 * Binds the activity_tangram_issue layout: a ConstraintLayout root holding the LinearLayout
 * llBtnRoot and the RecyclerView rvIssue. Both inflate overloads inflate the layout and then call
 * bind, which finds the two children by id in a set order and throws NullPointerException naming
 * the first one missing. The final fields are filled once by the private constructor, so a binding
 * is only valid for the tree it was built from.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivityTangramIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBtnRoot;

  @NonNull
  public final RecyclerView rvIssue;

  private ActivityTangramIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBtnRoot, @NonNull RecyclerView rvIssue) {
    this.rootView = rootView;
    this.llBtnRoot = llBtnRoot;
    this.rvIssue = rvIssue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTangramIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTangramIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, which bind needs. The parent, when given, only
    // shapes the root's LayoutParams.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_tangram_issue, parent, false);
    // attachToParent true with a null parent would call addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTangramIssueBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error below.
    int id;
    // llBtnRoot is checked before rvIssue, so if both are absent only llBtnRoot appears in the
    // error.
    missingId: {
      id = PatrolCoreResources.id.llBtnRoot;
      LinearLayout llBtnRoot = ViewBindings.findChildViewById(rootView, id);
      if (llBtnRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rvIssue;
      // A view under this id that is not a RecyclerView fails with ClassCastException here, not
      // with the missing-view error.
      RecyclerView rvIssue = ViewBindings.findChildViewById(rootView, id);
      if (rvIssue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityTangramIssueBinding((ConstraintLayout) rootView, llBtnRoot, rvIssue);
    }
    // The name is in package:id/entry form, for example ending in id/rvIssue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
