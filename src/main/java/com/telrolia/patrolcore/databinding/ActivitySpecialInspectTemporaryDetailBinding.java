/*
 * Binds the activity_special_inspect_temporary_detail layout by exposing only its ConstraintLayout
 * root; no child views are looked up. Both inflate overloads end in bind, which rejects a null
 * root and casts it.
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

public final class ActivitySpecialInspectTemporaryDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySpecialInspectTemporaryDetailBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialInspectTemporaryDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialInspectTemporaryDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root itself, which bind then casts.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_special_inspect_temporary_detail, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialInspectTemporaryDetailBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave the binding holding null, so the explicit check fails
    // early with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
    return new ActivitySpecialInspectTemporaryDetailBinding((ConstraintLayout) rootView);
  }
}
