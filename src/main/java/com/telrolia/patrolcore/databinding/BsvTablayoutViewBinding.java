/*
 * Wraps the bsv_tablayout_view layout. The inflate methods build its view tree from the layout
 * resource and hand the root to bind. bind looks up tabText and vIndicator by ID and stores them
 * with the root in one holder whose fields never change. bind can also be called directly on a
 * tree inflated elsewhere, and it throws if either child is absent, so a caller gets either a
 * fully filled binding or an exception.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class BsvTablayoutViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tabText;

  @NonNull
  public final View vIndicator;

  private BsvTablayoutViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView tabText,
      @NonNull View vIndicator) {
    this.rootView = rootView;
    this.tabText = tabText;
    this.vIndicator = vIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsvTablayoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsvTablayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view; attaching happens separately below, and only when it is asked for.
    View root = inflater.inflate(PatrolCoreResources.layout.bsv_tablayout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsvTablayoutViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup jumps past the return with id still holding the ID being searched; for
    // example, if tabText is found but vIndicator is not, id is the vIndicator ID when the message
    // is built.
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

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new BsvTablayoutViewBinding((RelativeLayout) rootView, tabText, vIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
