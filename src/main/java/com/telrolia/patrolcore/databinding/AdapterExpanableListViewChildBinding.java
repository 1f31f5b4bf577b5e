/*
 * Binds the adapter_expanable_list_view_child layout, whose root is itself the only bound view, a
 * FlexboxLayout. bind does no child lookup; it casts the root and stores it both as the root and
 * as fblStatusTags.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.telrolia.patrolcore.R;

public final class AdapterExpanableListViewChildBinding implements ViewBinding {
  private final FlexboxLayout rootView;

  public final FlexboxLayout fblStatusTags;

  private AdapterExpanableListViewChildBinding(FlexboxLayout rootView,
      FlexboxLayout fblStatusTags) {
    this.rootView = rootView;
    this.fblStatusTags = fblStatusTags;
  }

  @Override
  public FlexboxLayout getRoot() {
    return rootView;
  }

  public static AdapterExpanableListViewChildBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdapterExpanableListViewChildBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_expanable_list_view_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdapterExpanableListViewChildBinding bind(View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding two nulls would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fblStatusTags and getRoot therefore return the same object; a root of any other type throws
    // ClassCastException here.
    FlexboxLayout fblStatusTags = (FlexboxLayout) rootView;

    return new AdapterExpanableListViewChildBinding((FlexboxLayout) rootView, fblStatusTags);
  }
}
