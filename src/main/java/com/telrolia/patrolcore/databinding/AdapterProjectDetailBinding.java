/*
 * Caches the five child views of a ConstraintLayout-rooted row in final fields filled once: a
 * Group, three text views and a plain View. The inflate overloads create the layout and pass it to
 * bind, which checks each id in turn. It either constructs the holder or throws a
 * NullPointerException carrying the first missing resource name. The constructor stays private, so
 * every instance comes from bind with all fields non-null.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class AdapterProjectDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references rather than containing
   * them as children.
   */
  public final Group headerGroup;

  public final TextView sdbStatus;

  public final TextView tvGroupHeaderName;

  public final TextView tvProjectDetail;

  public final View vGroupHeader;

  private AdapterProjectDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group headerGroup, @NonNull TextView sdbStatus,
      @NonNull TextView tvGroupHeaderName, @NonNull TextView tvProjectDetail,
      @NonNull View vGroupHeader) {
    this.rootView = rootView;
    this.headerGroup = headerGroup;
    this.sdbStatus = sdbStatus;
    this.tvGroupHeaderName = tvGroupHeaderName;
    this.tvProjectDetail = tvProjectDetail;
    this.vGroupHeader = vGroupHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent while returning
    // the root; attaching follows only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_project_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProjectDetailBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if both headerGroup and vGroupHeader were absent the exception names
      // headerGroup; a later id is reported only when every earlier one resolved.
      id = R.id.headerGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.sdbStatus;
      TextView sdbStatus = ViewBindings.findChildViewById(rootView, id);
      if (sdbStatus == null) {
        break missingId;
      }

      id = R.id.tvGroupHeaderName;
      TextView tvGroupHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupHeaderName == null) {
        break missingId;
      }

      id = R.id.tvProjectDetail;
      TextView tvProjectDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectDetail == null) {
        break missingId;
      }

      id = R.id.vGroupHeader;
      View vGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (vGroupHeader == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new AdapterProjectDetailBinding((ConstraintLayout) rootView, headerGroup, sdbStatus,
          tvGroupHeaderName, tvProjectDetail, vGroupHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
