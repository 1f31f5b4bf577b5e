/*
 * Binds the bar view layout: a LinearLayout root with back and more image buttons and a title
 * text. Callers can inflate it through either inflate overload or bind a view that is already
 * inflated, and both paths end in bind. bind checks the children in the order back, more, title
 * and stops at the first one that is absent.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.widget.view.AlphaImageButton;

public final class TangramBarViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AlphaImageButton ivBack;

  public final AlphaImageButton ivMore;

  public final TextView tvBarTitle;

  private TangramBarViewBinding(LinearLayout rootView, AlphaImageButton ivBack,
      AlphaImageButton ivMore, TextView tvBarTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.tvBarTitle = tvBarTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TangramBarViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TangramBarViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because the lookups run in field order, the exception names the first missing child when
   * several are missing. For example, if ivBack is present but ivMore and tvBarTitle are not, id
   * ends as ivMore's id and only that name is reported.
   */
  public static TangramBarViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.ivBack;
      AlphaImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivMore;
      AlphaImageButton ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvBarTitle;
      TextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarTitle == null) {
        break missingId;
      }

      return new TangramBarViewBinding((LinearLayout) rootView, ivBack, ivMore, tvBarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
