/*
 * Holds the media view layout's children: a RecyclerView for media, a divider and a title text
 * under a ConstraintLayout root. The static inflate methods inflate the layout and route the root
 * through bind, the only place that calls the private constructor. bind therefore guarantees that
 * every field of a returned binding refers to a view found in the tree.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramMediaViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView rvMediaShow;

  public final View splitView;

  public final TextView tvMediaTitle;

  private TangramMediaViewBinding(ConstraintLayout rootView, RecyclerView rvMediaShow,
      View splitView, TextView tvMediaTitle) {
    this.rootView = rootView;
    this.rvMediaShow = rvMediaShow;
    this.splitView = splitView;
    this.tvMediaTitle = tvMediaTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TangramMediaViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true adds root to parent as its last child. The method still
   * returns the binding for root, not for parent.
   */
  public static TangramMediaViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TangramMediaViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.rvMediaShow;
      RecyclerView rvMediaShow = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaShow == null) {
        break missingId;
      }

      // The same splitView id is used by other bindings here. This lookup is scoped to rootView,
      // so only this tree's divider is bound.
      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvMediaTitle;
      TextView tvMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaTitle == null) {
        break missingId;
      }

      return new TangramMediaViewBinding((ConstraintLayout) rootView, rvMediaShow, splitView,
          tvMediaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
