/*
 * Wraps an inflated completion-status dialog layout in one object: its LinearLayout root, a
 * confirm button, a close icon, two status rows and a detail text. inflate builds the layout and
 * hands it to bind. bind looks up each child view by ID and calls the private constructor only
 * when all seven are found; otherwise it throws. Callers use getRoot as the dialog's content and
 * the public fields to fill in and wire up the views.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.inspect_for_bralabex.R;

/**
 * Typed references to the views of bralabex_dialog_completion_status. Every field is non-null once bind
 * returns.
 */
public final class BralabexDialogCompletionStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final ImageView ivFirstStatus;

  @NonNull
  public final ImageView ivSecondStatus;

  @NonNull
  public final TextView tvDetailInfo;

  @NonNull
  public final TextView tvFirstStatus;

  @NonNull
  public final TextView tvSecondStatus;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private BralabexDialogCompletionStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull ImageView ivCloseDialog, @NonNull ImageView ivFirstStatus, @NonNull ImageView ivSecondStatus, @NonNull TextView tvDetailInfo, @NonNull TextView tvFirstStatus, @NonNull TextView tvSecondStatus) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivCloseDialog = ivCloseDialog;
    this.ivFirstStatus = ivFirstStatus;
    this.ivSecondStatus = ivSecondStatus;
    this.tvDetailInfo = tvDetailInfo;
    this.tvFirstStatus = tvFirstStatus;
    this.tvSecondStatus = tvSecondStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BralabexDialogCompletionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BralabexDialogCompletionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params; attaching
    // happens in the next step. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.bralabex_dialog_completion_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BralabexDialogCompletionStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and leaves this block on the first null. The code
    // after the block therefore sees the ID of the first missing view, and reaching the return
    // means all seven were found.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.iv_first_status;
      ImageView ivFirstStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstStatus == null) {
        break missingId;
      }

      id = R.id.iv_second_status;
      ImageView ivSecondStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondStatus == null) {
        break missingId;
      }

      id = R.id.tv_detail_info;
      TextView tvDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailInfo == null) {
        break missingId;
      }

      id = R.id.tv_first_status;
      TextView tvFirstStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstStatus == null) {
        break missingId;
      }

      id = R.id.tv_second_status;
      TextView tvSecondStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondStatus == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new BralabexDialogCompletionStatusBinding((LinearLayout) rootView, btnConfirm, ivCloseDialog, ivFirstStatus, ivSecondStatus, tvDetailInfo, tvFirstStatus, tvSecondStatus);
    }
    // Turns the numeric ID into its full resource name, e.g.
    // com.telrolia.inspect_for_bralabex:id/btn_confirm, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
