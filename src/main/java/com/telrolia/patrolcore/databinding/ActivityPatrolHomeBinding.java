/*
 * Wraps the activity_patrol_home layout by holding typed references to its RelativeLayout root,
 * splitView, the TabLayout tlTaskAction and the ViewPager2 vpTaskShow. Both inflate overloads end
 * in bind, and callers can also call bind directly on a view tree they already have. bind looks up
 * each child by id and throws NullPointerException if one is absent. The references are set once
 * in the private constructor, so a binding stays tied to the one view tree it was built from.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivityPatrolHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View splitView;

  @NonNull
  public final TabLayout tlTaskAction;

  @NonNull
  public final ViewPager2 vpTaskShow;

  private ActivityPatrolHomeBinding(@NonNull RelativeLayout rootView, @NonNull View splitView,
      @NonNull TabLayout tlTaskAction, @NonNull ViewPager2 vpTaskShow) {
    this.rootView = rootView;
    this.splitView = splitView;
    this.tlTaskAction = tlTaskAction;
    this.vpTaskShow = vpTaskShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatrolHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent LayoutParams type to build, so layout_ attributes
    // on the root element may not take effect until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatrolHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root rather than the parent, which bind
    // needs. The parent is still given so that it shapes the root's LayoutParams.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_patrol_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatrolHomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error below.
    int id;
    missingId: {
      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tlTaskAction;
      TabLayout tlTaskAction = ViewBindings.findChildViewById(rootView, id);
      if (tlTaskAction == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.vpTaskShow;
      ViewPager2 vpTaskShow = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskShow == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityPatrolHomeBinding((RelativeLayout) rootView, splitView, tlTaskAction,
          vpTaskShow);
    }
    // getResourceName returns the full name in package:id/entry form, so the message names the
    // exact missing view, such as one ending in id/vpTaskShow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
