/*
 * Holds direct references to the eight named views of the custom_dialog_layout layout, whose root
 * is a ConstraintLayout: a LinearLayout button row, cancel and confirm text views, a guideline, a
 * head text, an info text and two plain View children. Either inflate overload inflates the layout
 * and delegates to bind. bind resolves each view by ID in a fixed order and builds the holder only
 * once all eight are found. Callers read the public fields after binding, and because the fields
 * are final a binding always points at the tree it was built from.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class CustomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is non-null once the constructor runs, because bind reaches the constructor
   * only after each lookup has succeeded.
   */
  @NonNull
  public final LinearLayout btnRoot;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final TextView headText;

  @NonNull
  public final View horizontalSplitView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final View vCenterSplit;

  private CustomDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnRoot, @NonNull TextView cancelBtn, @NonNull TextView confirmBtn,
      @NonNull Guideline guideLine, @NonNull TextView headText, @NonNull View horizontalSplitView,
      @NonNull TextView infoText, @NonNull View vCenterSplit) {
    this.rootView = rootView;
    this.btnRoot = btnRoot;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.guideLine = guideLine;
    this.headText = headText;
    this.horizontalSplitView = horizontalSplitView;
    this.infoText = infoText;
    this.vCenterSplit = vCenterSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches this line with a null parent and false, so the returned
    // root has no parent; with a parent and true, the root is added to that parent as its last
    // child before binding.
    View root = inflater.inflate(PatrolCoreResources.layout.custom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order btnRoot, cancelBtn, confirmBtn, guideLine, headText,
    // horizontalSplitView, infoText, vCenterSplit; if both cancelBtn and infoText are missing,
    // only cancelBtn is reported because the block is left at the first null.
    missingId: {
      id = PatrolCoreResources.id.btnRoot;
      LinearLayout btnRoot = ViewBindings.findChildViewById(rootView, id);
      if (btnRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.headText;
      TextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.horizontalSplitView;
      View horizontalSplitView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSplitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.vCenterSplit;
      View vCenterSplit = ViewBindings.findChildViewById(rootView, id);
      if (vCenterSplit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other top element throws
      // ClassCastException.
      return new CustomDialogLayoutBinding((ConstraintLayout) rootView, btnRoot, cancelBtn,
          confirmBtn, guideLine, headText, horizontalSplitView, infoText, vCenterSplit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
