/*
 * Gives typed access to the tab select layout: a ConstraintLayout root holding a header row, a sub
 * row in a RelativeLayout, an arrow image and two dividers. inflate produces the tree and passes
 * its root to bind. bind resolves eight children in field order and only then constructs the
 * holder. Any missing child ends bind with a NullPointerException naming that child, so a
 * partially bound instance is never returned.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramTabSelectBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivArrow;

  public final RelativeLayout rlSubRoot;

  public final View splitView1;

  public final View splitView2;

  public final LinearLayout tvHeaderItem;

  public final TextView tvHeaderTitle;

  public final TextView tvSubItem;

  public final TextView tvSubTitle;

  private TangramTabSelectBinding(ConstraintLayout rootView, ImageView ivArrow,
      RelativeLayout rlSubRoot, View splitView1, View splitView2, LinearLayout tvHeaderItem,
      TextView tvHeaderTitle, TextView tvSubItem, TextView tvSubTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rlSubRoot = rlSubRoot;
    this.splitView1 = splitView1;
    this.splitView2 = splitView2;
    this.tvHeaderItem = tvHeaderItem;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSubItem = tvSubItem;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root itself and narrows the ViewBinding return type, so callers
    // need no cast.
    return rootView;
  }

  public static TangramTabSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached first, so root refers to the layout's ConstraintLayout that bind
   * casts. Adding it to parent afterwards does not change which view is bound.
   */
  public static TangramTabSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_tab_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eight lookups share one id variable. With splitView1 found but splitView2 absent, id is
   * left at splitView2's id, and the search stops before tvHeaderItem, tvHeaderTitle, tvSubItem
   * and tvSubTitle.
   */
  public static TangramTabSelectBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rlSubRoot;
      RelativeLayout rlSubRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlSubRoot == null) {
        break missingId;
      }

      // splitView1 and splitView2 are distinct ids, each looked up on its own, and both must be
      // present.
      id = PatrolCoreResources.id.splitView1;
      View splitView1 = ViewBindings.findChildViewById(rootView, id);
      if (splitView1 == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView2;
      View splitView2 = ViewBindings.findChildViewById(rootView, id);
      if (splitView2 == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvHeaderItem;
      LinearLayout tvHeaderItem = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderItem == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvSubItem;
      TextView tvSubItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSubItem == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. The cast then requires the
      // root to be a ConstraintLayout.
      return new TangramTabSelectBinding((ConstraintLayout) rootView, ivArrow, rlSubRoot,
          splitView1, splitView2, tvHeaderItem, tvHeaderTitle, tvSubItem, tvSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
