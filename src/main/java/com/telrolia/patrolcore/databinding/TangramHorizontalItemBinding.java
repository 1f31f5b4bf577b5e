/*
 * Holds references to a horizontal item layout: an arrow image, a divider, a content text and a
 * title text under a ConstraintLayout root. inflate produces the view tree, and bind resolves the
 * four children in order before building the holder. A missing child aborts binding with a
 * NullPointerException naming that child's resource, so a returned binding never has a null field.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramHorizontalItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivArrow;

  public final View splitView;

  public final TextView tvContent;

  public final TextView tvTitle;

  private TangramHorizontalItemBinding(ConstraintLayout rootView, ImageView ivArrow,
      View splitView, TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.splitView = splitView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TangramHorizontalItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and attached by hand afterwards. That way root
   * is always the layout's own ConstraintLayout rather than the parent, and bind casts it on that
   * assumption.
   */
  public static TangramHorizontalItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_horizontal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The single int id is reused: each step overwrites it before its lookup. At the throw it
   * therefore names exactly the child that failed, for example tvContent when ivArrow and
   * splitView were found.
   */
  public static TangramHorizontalItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = com.telrolia.patrolcore.R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TangramHorizontalItemBinding((ConstraintLayout) rootView, ivArrow, splitView,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
