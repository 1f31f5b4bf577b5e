/*
 * Binds a ConstraintLayout-rooted item layout to its five child views, a LinearLayout and four
 * text views, each kept in a public final field. Inflation by either overload leads to bind, which
 * resolves ids in field order and returns a holder only when all five are found. Otherwise it
 * throws a NullPointerException naming the first id that failed. Instances come only from bind
 * because the constructor is private.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class AdapterProjectItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout llStatusRoot;

  public final TextView tvProjectDescription;

  public final TextView tvProjectExpire;

  public final TextView tvProjectNumber;

  public final TextView tvProjectStatus;

  private AdapterProjectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llStatusRoot, @NonNull TextView tvProjectDescription,
      @NonNull TextView tvProjectExpire, @NonNull TextView tvProjectNumber,
      @NonNull TextView tvProjectStatus) {
    this.rootView = rootView;
    this.llStatusRoot = llStatusRoot;
    this.tvProjectDescription = tvProjectDescription;
    this.tvProjectExpire = tvProjectExpire;
    this.tvProjectNumber = tvProjectNumber;
    this.tvProjectStatus = tvProjectStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout attributes on the root that need a
    // container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached, so the inflater returns
    // the root; addView below attaches it only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_project_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProjectItemBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llStatusRoot;
      LinearLayout llStatusRoot = ViewBindings.findChildViewById(rootView, id);
      if (llStatusRoot == null) {
        break missingId;
      }

      id = R.id.tvProjectDescription;
      TextView tvProjectDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectDescription == null) {
        break missingId;
      }

      // Reached only after llStatusRoot and tvProjectDescription resolved; a miss here leaves id
      // at R.id.tvProjectExpire, which getResourceName turns into the message text.
      id = R.id.tvProjectExpire;
      TextView tvProjectExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectExpire == null) {
        break missingId;
      }

      id = R.id.tvProjectNumber;
      TextView tvProjectNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectNumber == null) {
        break missingId;
      }

      id = R.id.tvProjectStatus;
      TextView tvProjectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectStatus == null) {
        break missingId;
      }

      return new AdapterProjectItemBinding((ConstraintLayout) rootView, llStatusRoot,
          tvProjectDescription, tvProjectExpire, tvProjectNumber, tvProjectStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
