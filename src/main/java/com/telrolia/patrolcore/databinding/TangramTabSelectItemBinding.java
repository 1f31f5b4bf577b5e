/*
 * Binds the tab select item layout, a LinearLayout root with one required name text view. inflate
 * inflates the layout and calls bind. bind finds the text view by id, casts the root and returns
 * the holder, or throws a NullPointerException naming the missing id.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramTabSelectItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvSubItemName;

  private TangramTabSelectItemBinding(LinearLayout rootView, TextView tvSubItemName) {
    this.rootView = rootView;
    this.tvSubItemName = tvSubItemName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TangramTabSelectItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root is returned unattached and the caller must add it; parent
   * may then be null.
   */
  public static TangramTabSelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_tab_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TangramTabSelectItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.tvSubItemName;
      TextView tvSubItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubItemName == null) {
        break missingId;
      }

      return new TangramTabSelectItemBinding((LinearLayout) rootView, tvSubItemName);
    }
    // Reached only when tvSubItemName is absent, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
