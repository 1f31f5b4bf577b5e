/*
 * Binds the adapter_inspect_task_item layout: a ConstraintLayout root with five required children,
 * namely a bottom divider, a more icon, a SlideDrawableButton and two text views. The inflate
 * methods inflate the layout, optionally add it to the parent, then call bind. bind looks up each
 * child in a fixed order and throws on the first one missing. Only a fully populated binding is
 * returned.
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

import com.telrolia.patrolcore.R;
import com.telrolia.patrolcore.widget.SlideDrawableButton;

public final class AdapterInspectTaskItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View bottomLine;

  public final ImageView ivMore;

  /**
   * The binding only keeps this reference and sets no listener or state on it.
   */
  public final SlideDrawableButton swbStatus;

  public final TextView tvItemDetail;

  public final TextView tvItemStatus;

  private AdapterInspectTaskItemBinding(ConstraintLayout rootView, View bottomLine,
      ImageView ivMore, SlideDrawableButton swbStatus, TextView tvItemDetail, TextView tvItemStatus) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.ivMore = ivMore;
    this.swbStatus = swbStatus;
    this.tvItemDetail = tvItemDetail;
    this.tvItemStatus = tvItemStatus;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AdapterInspectTaskItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdapterInspectTaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_inspect_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is bottomLine, ivMore, swbStatus, tvItemDetail, tvItemStatus; if both tvItemDetail and
   * tvItemStatus are absent, only tvItemDetail is named, because the first failure ends the
   * search.
   */
  public static AdapterInspectTaskItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.swbStatus;
      SlideDrawableButton swbStatus = ViewBindings.findChildViewById(rootView, id);
      if (swbStatus == null) {
        break missingId;
      }

      id = R.id.tvItemDetail;
      TextView tvItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDetail == null) {
        break missingId;
      }

      id = R.id.tvItemStatus;
      TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatus == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root comes last, after the five lookups, and throws
      // ClassCastException for any other root type.
      return new AdapterInspectTaskItemBinding((ConstraintLayout) rootView, bottomLine, ivMore,
          swbStatus, tvItemDetail, tvItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
