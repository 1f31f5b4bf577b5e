/*
 * Binds the fragment_special_temporary layout, which exposes no child views by ID, so the binding
 * only wraps its FrameLayout root. inflate builds the view and passes it to bind, which checks for
 * null and casts; there are no ID lookups here that could fail.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class FragmentSpecialTemporaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSpecialTemporaryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.fragment_special_temporary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialTemporaryBinding bind(@NonNull View rootView) {
    // A null rootView is rejected with a NullPointerException naming the parameter rather than
    // being stored; a root that is not a FrameLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSpecialTemporaryBinding((FrameLayout) rootView);
  }
}
