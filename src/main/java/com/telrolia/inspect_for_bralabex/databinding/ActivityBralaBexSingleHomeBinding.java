/*
 * Wraps the single-page home layout, exposing only its root frame layout. inflate inflates the
 * layout unattached, adds it to the parent only when asked, and casts the root to FrameLayout. No
 * child is looked up, so no missing-view check takes place.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_single_home: the fragment container. */
public final class ActivityBralaBexSingleHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityBralaBexSingleHomeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexSingleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBralaBexSingleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brala_bex_single_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return new ActivityBralaBexSingleHomeBinding((FrameLayout) root);
  }
}
