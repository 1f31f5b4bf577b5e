/*
 * Gives typed access to the recovery-mode screen's root layout, its three buttons and its two
 * version text views. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by ID in a fixed order and builds the binding only when all five are found.
 * If any is missing, it throws and names the first missing ID.
 */
package com.telrolia.module_crash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.module_crash.R;

/**
 * View binding of activity_recovery_mode.
 */
public final class ActivityRecoveryModeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the inflated root to LinearLayout, so the layout's
   * top element must be one or the cast throws.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckUpdate;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnUploadLogger;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionName;

  private ActivityRecoveryModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheckUpdate, @NonNull Button btnLogout, @NonNull Button btnUploadLogger,
      @NonNull TextView tvVersion, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnLogout = btnLogout;
    this.btnUploadLogger = btnUploadLogger;
    this.tvVersion = tvVersion;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoveryModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoveryModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps root pointing at
    // the layout's own top view rather than at parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_recovery_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoveryModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its ID in id before searching, so after a break the message names
      // exactly the view not found; when several are missing, this order decides which one is
      // reported.
      id = R.id.btn_check_update;
      Button btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }
      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }
      id = R.id.btn_upload_logger;
      Button btnUploadLogger = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadLogger == null) {
        break missingId;
      }
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }
      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }
      return new ActivityRecoveryModeBinding((LinearLayout) rootView, btnCheckUpdate, btnLogout,
          btnUploadLogger, tvVersion, tvVersionName);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/btn_logout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
