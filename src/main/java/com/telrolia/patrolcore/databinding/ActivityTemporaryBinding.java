/*
 * Binds the activity_temporary layout, exposing only its LinearLayout root with no child lookups.
 * Each inflate path ends in bind, which checks for null and casts the root.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivityTemporaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityTemporaryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, because attaching is handled below rather than by the
    // inflater.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_temporary, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemporaryBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check stops a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root element must be a LinearLayout, otherwise this throws ClassCastException.
    return new ActivityTemporaryBinding((LinearLayout) rootView);
  }
}
