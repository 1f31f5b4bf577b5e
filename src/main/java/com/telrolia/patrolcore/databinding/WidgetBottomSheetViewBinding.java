/*
 * Wraps widget_bottom_sheet_view: a CoordinatorLayout root holding a content ConstraintLayout, a
 * task area, a state image, a location button, a RecyclerView, a sample label, a TabLayout, a
 * marquee address line, a date label and a divider view. inflate builds the tree and can attach it
 * to a parent, then hands it to bind. bind resolves each child by id in field order and builds one
 * holder. The root is reachable twice, through getRoot and through bsvRoot.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.patrolcore.R;
import com.telrolia.patrolcore.widget.MarqueeTextView;
import com.telrolia.widget.view.AlphaImageButton;

public final class WidgetBottomSheetViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bsvContentRoot;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup, so it can
   * never be the missing view.
   */
  @NonNull
  public final CoordinatorLayout bsvRoot;

  @NonNull
  public final ConstraintLayout clTaskShowRoot;

  @NonNull
  public final ImageView ivBsvState;

  @NonNull
  public final AlphaImageButton ivLocation;

  @NonNull
  public final RecyclerView rvActionShow;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final TabLayout tlAction;

  @NonNull
  public final MarqueeTextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final View vTlSplit;

  private WidgetBottomSheetViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bsvContentRoot, @NonNull CoordinatorLayout bsvRoot,
      @NonNull ConstraintLayout clTaskShowRoot, @NonNull ImageView ivBsvState,
      @NonNull AlphaImageButton ivLocation, @NonNull RecyclerView rvActionShow,
      @NonNull TextView sampleText, @NonNull TabLayout tlAction, @NonNull MarqueeTextView tvAddress,
      @NonNull TextView tvDate, @NonNull View vTlSplit) {
    this.rootView = rootView;
    this.bsvContentRoot = bsvContentRoot;
    this.bsvRoot = bsvRoot;
    this.clTaskShowRoot = clTaskShowRoot;
    this.ivBsvState = ivBsvState;
    this.ivLocation = ivLocation;
    this.rvActionShow = rvActionShow;
    this.sampleText = sampleText;
    this.tlAction = tlAction;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.vTlSplit = vTlSplit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have no container to be resolved
    // against, so the caller sets layout params when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBottomSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the same bind path serves both cases; when attachToParent is
    // true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_bottom_sheet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBottomSheetViewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the error after the block names the
    // first view found missing, even when later ones are missing too.
    int id;
    missingId: {
      id = R.id.bsvContentRoot;
      ConstraintLayout bsvContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (bsvContentRoot == null) {
        break missingId;
      }

      // No id is set for this step because the root itself is used; id keeps bsvContentRoot's
      // value, and no break can happen before it is reassigned.
      CoordinatorLayout bsvRoot = (CoordinatorLayout) rootView;

      id = R.id.clTaskShowRoot;
      ConstraintLayout clTaskShowRoot = ViewBindings.findChildViewById(rootView, id);
      if (clTaskShowRoot == null) {
        break missingId;
      }

      id = R.id.ivBsvState;
      ImageView ivBsvState = ViewBindings.findChildViewById(rootView, id);
      if (ivBsvState == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      AlphaImageButton ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.rvActionShow;
      RecyclerView rvActionShow = ViewBindings.findChildViewById(rootView, id);
      if (rvActionShow == null) {
        break missingId;
      }

      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.tlAction;
      TabLayout tlAction = ViewBindings.findChildViewById(rootView, id);
      if (tlAction == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      MarqueeTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.vTlSplit;
      View vTlSplit = ViewBindings.findChildViewById(rootView, id);
      if (vTlSplit == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list, since several parameters
      // share a type and a swap would still compile.
      return new WidgetBottomSheetViewBinding((CoordinatorLayout) rootView, bsvContentRoot, bsvRoot,
          clTaskShowRoot, ivBsvState, ivLocation, rvActionShow, sampleText, tlAction, tvAddress,
          tvDate, vTlSplit);
    }
    // Only the break path reaches this line; getResourceName throws Resources.NotFoundException if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
