/*
 * Binds the dialog_rational_view layout, a ConstraintLayout whose children include two permission
 * text views, a title text, a reason text, a guideline, two plain views and a nested
 * ConstraintLayout with ID rationalRoot. inflate produces the view tree and forwards its root to
 * bind. bind looks up the eight IDs one after another and builds the holder only when all of them
 * are present; otherwise it throws naming the first missing ID. The fields are final and public,
 * so callers work on the views directly.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class DialogRationalViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPermissionCancel;

  @NonNull
  public final TextView btnPermissionGo;

  @NonNull
  public final Guideline guideLine;

  /**
   * rationalRoot is a separate ConstraintLayout found beneath the root by ID, distinct from
   * rootView, which is the top-level view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rationalRoot;

  @NonNull
  public final View splitView;

  @NonNull
  public final View splitView2;

  @NonNull
  public final TextView tvPermissionReason;

  @NonNull
  public final TextView tvPermissionTitle;

  private DialogRationalViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPermissionCancel, @NonNull TextView btnPermissionGo,
      @NonNull Guideline guideLine, @NonNull ConstraintLayout rationalRoot,
      @NonNull View splitView, @NonNull View splitView2, @NonNull TextView tvPermissionReason,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionCancel = btnPermissionCancel;
    this.btnPermissionGo = btnPermissionGo;
    this.guideLine = guideLine;
    this.rationalRoot = rationalRoot;
    this.splitView = splitView;
    this.splitView2 = splitView2;
    this.tvPermissionReason = tvPermissionReason;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRationalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRationalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit parent;
    // when attachToParent is true the next step adds it, so attachToParent may only be true
    // together with a parent.
    View root = inflater.inflate(PatrolCoreResources.layout.dialog_rational_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRationalViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup so that after a break it names the view that failed; for
    // example, a layout that lacks splitView2 but has every view before it yields a message built
    // from the splitView2 resource name.
    missingId: {
      id = PatrolCoreResources.id.btnPermissionCancel;
      TextView btnPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionCancel == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.btnPermissionGo;
      TextView btnPermissionGo = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionGo == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rationalRoot;
      ConstraintLayout rationalRoot = ViewBindings.findChildViewById(rootView, id);
      if (rationalRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView2;
      View splitView2 = ViewBindings.findChildViewById(rootView, id);
      if (splitView2 == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvPermissionReason;
      TextView tvPermissionReason = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionReason == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout assumes that the layout's top element is a
      // ConstraintLayout.
      return new DialogRationalViewBinding((ConstraintLayout) rootView, btnPermissionCancel,
          btnPermissionGo, guideLine, rationalRoot, splitView, splitView2, tvPermissionReason,
          tvPermissionTitle);
    }
    // getResourceName turns the numeric ID into its package, type and entry name, which makes the
    // exception message readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
