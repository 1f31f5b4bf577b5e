/*
 * Binds the fragment_temporary_layout layout, a LinearLayout root holding the ImageView
 * ivNoTemporary and the RecyclerView rvTemporaryShow. Either inflate overload inflates that layout
 * and calls bind. bind finds the two views by ID in that order and returns a holder with the root
 * and both views, or throws with the resource name of the first one it cannot find.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class FragmentTemporaryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNoTemporary;

  @NonNull
  public final RecyclerView rvTemporaryShow;

  private FragmentTemporaryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoTemporary, @NonNull RecyclerView rvTemporaryShow) {
    this.rootView = rootView;
    this.ivNoTemporary = ivNoTemporary;
    this.rvTemporaryShow = rvTemporaryShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemporaryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemporaryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only for layout params; attaching happens in the
    // following step, so a caller passing false can add the root to a container later.
    View root = inflater.inflate(PatrolCoreResources.layout.fragment_temporary_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemporaryLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break leaves id at the ID that failed; for example, if ivNoTemporary is missing, the
    // RecyclerView is never searched and the message names ivNoTemporary.
    missingId: {
      id = PatrolCoreResources.id.ivNoTemporary;
      ImageView ivNoTemporary = ViewBindings.findChildViewById(rootView, id);
      if (ivNoTemporary == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rvTemporaryShow;
      RecyclerView rvTemporaryShow = ViewBindings.findChildViewById(rootView, id);
      if (rvTemporaryShow == null) {
        break missingId;
      }

      return new FragmentTemporaryLayoutBinding((LinearLayout) rootView, ivNoTemporary,
          rvTemporaryShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
