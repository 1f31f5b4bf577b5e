/*
 * Holds the ImageView and TextView of a ConstraintLayout-rooted list item so callers can update
 * them without lookups. The inflate overloads build the layout and hand its root to bind, which
 * resolves ivTaskSelect then tvTaskName by id. It returns a holder, or throws a
 * NullPointerException naming the first id that could not be found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class BsvAdapterViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivTaskSelect;

  public final TextView tvTaskName;

  private BsvAdapterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTaskSelect, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivTaskSelect = ivTaskSelect;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsvAdapterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsvAdapterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching applies parent's layout params and returns the root;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.bsv_adapter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsvAdapterViewBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivTaskSelect;
      ImageView ivTaskSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskSelect == null) {
        break missingId;
      }

      // Searched only after ivTaskSelect resolved; had ivTaskSelect been missing, the message
      // would name it whether or not this view exists.
      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root itself must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new BsvAdapterViewBinding((ConstraintLayout) rootView, ivTaskSelect, tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
