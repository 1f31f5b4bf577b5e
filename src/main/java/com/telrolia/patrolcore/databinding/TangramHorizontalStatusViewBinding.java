/*
 * Binds the horizontal status view layout: a divider, a SlideDrawableButton toggle and a title
 * text inside a ConstraintLayout root. Control flows from either inflate overload into bind, or a
 * caller passes an existing view to bind directly. bind resolves splitView, svStatusToggle and
 * tvStatusTitle in that order and hands them to the private constructor.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.patrolcore.widget.SlideDrawableButton;

public final class TangramHorizontalStatusViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View splitView;

  public final SlideDrawableButton svStatusToggle;

  public final TextView tvStatusTitle;

  private TangramHorizontalStatusViewBinding(ConstraintLayout rootView, View splitView,
      SlideDrawableButton svStatusToggle, TextView tvStatusTitle) {
    this.rootView = rootView;
    this.splitView = splitView;
    this.svStatusToggle = svStatusToggle;
    this.tvStatusTitle = tvStatusTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TangramHorizontalStatusViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TangramHorizontalStatusViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_horizontal_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TangramHorizontalStatusViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.svStatusToggle;
      // The view found under this id is cast to SlideDrawableButton at this assignment. A view of
      // another class carrying the same id would fail here with ClassCastException.
      SlideDrawableButton svStatusToggle = ViewBindings.findChildViewById(rootView, id);
      if (svStatusToggle == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvStatusTitle;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      return new TangramHorizontalStatusViewBinding((ConstraintLayout) rootView, splitView,
          svStatusToggle, tvStatusTitle);
    }
    // Reached only through a break, when the id held in id resolved to no view. getResourceName
    // can itself throw if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
