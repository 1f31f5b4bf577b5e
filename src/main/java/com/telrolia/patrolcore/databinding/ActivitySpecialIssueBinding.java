/*
 * Binds the activity_special_issue layout by holding only its ConstraintLayout root, with no child
 * lookups. Inflating or binding an existing view both go through bind, which rejects null and
 * casts the root.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivitySpecialIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySpecialIssueBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's LayoutParams are not built from a parent type.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root rather than the parent, as bind expects.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_special_issue, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialIssueBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and produce a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root element must be a ConstraintLayout.
    return new ActivitySpecialIssueBinding((ConstraintLayout) rootView);
  }
}
