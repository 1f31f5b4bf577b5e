/*
 * Gives typed access to the temporary list layout: an empty-state text and the list. inflate
 * inflates the layout unattached and adds it to the parent only when asked. The constructor itself
 * looks up both children with findViewById. There is no bind method, and no missing-view check is
 * made.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_temporary_list. */
public final class ActivityBralaBexTemporaryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RecyclerView rvTemporaryList;

  private ActivityBralaBexTemporaryListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the whole tree under the root, so these ids may sit at any depth.
    this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    this.rvTemporaryList = rootView.findViewById(R.id.rv_temporary_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexTemporaryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBralaBexTemporaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brala_bex_temporary_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return new ActivityBralaBexTemporaryListBinding((LinearLayout) root);
  }
}
