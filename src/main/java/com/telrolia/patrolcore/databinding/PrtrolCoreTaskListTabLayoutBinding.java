/*
 * Holds typed references to the views of the task list tab layout: a text view and an indicator
 * view under a RelativeLayout root. Either inflate overload inflates the layout and hands its root
 * to bind. bind looks up each required child by id and builds the holder through the private
 * constructor. bind fails on the first child it cannot find, so every instance it returns has both
 * fields non-null.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class PrtrolCoreTaskListTabLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView tabText;

  public final View vIndicator;

  private PrtrolCoreTaskListTabLayoutBinding(RelativeLayout rootView, TextView tabText,
      View vIndicator) {
    this.rootView = rootView;
    this.tabText = tabText;
    this.vIndicator = vIndicator;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PrtrolCoreTaskListTabLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the layout's own root as the return value, and bind
   * needs that root. When attachToParent is true, parent must be non-null, or addView throws.
   */
  public static PrtrolCoreTaskListTabLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.prtrol_core_task_list_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrtrolCoreTaskListTabLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.tabText;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.vIndicator;
      View vIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vIndicator == null) {
        break missingId;
      }

      return new PrtrolCoreTaskListTabLayoutBinding((RelativeLayout) rootView, tabText, vIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
