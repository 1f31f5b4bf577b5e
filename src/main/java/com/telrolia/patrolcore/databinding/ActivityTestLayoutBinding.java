/*
 * Binds the activity_test_layout view tree, whose root must be a ConstraintLayout, to four public
 * fields: a text view, a divider view, a tab strip and a ViewPager2. Both inflate methods end in
 * bind, which looks up each child ID in order and throws on the first one absent, so a returned
 * binding has no null field.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.patrolcore.R;

public final class ActivityTestLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView sampleText;

  public final View splitView;

  public final TabLayout tlTaskAction;

  /**
   * Only the reference is kept; setting an adapter and linking the pager to the tab strip are left
   * to the caller.
   */
  public final ViewPager2 vpTaskShow;

  private ActivityTestLayoutBinding(ConstraintLayout rootView, TextView sampleText, View splitView,
      TabLayout tlTaskAction, ViewPager2 vpTaskShow) {
    this.rootView = rootView;
    this.sampleText = sampleText;
    this.splitView = splitView;
    this.tlTaskAction = tlTaskAction;
    this.vpTaskShow = vpTaskShow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTestLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTestLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is sampleText, splitView, tlTaskAction, vpTaskShow; if splitView is missing, id
   * still holds R.id.splitView when the block is left, and the message names it.
   */
  public static ActivityTestLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.tlTaskAction;
      TabLayout tlTaskAction = ViewBindings.findChildViewById(rootView, id);
      if (tlTaskAction == null) {
        break missingId;
      }

      id = R.id.vpTaskShow;
      ViewPager2 vpTaskShow = ViewBindings.findChildViewById(rootView, id);
      if (vpTaskShow == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityTestLayoutBinding((ConstraintLayout) rootView, sampleText, splitView,
          tlTaskAction, vpTaskShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
