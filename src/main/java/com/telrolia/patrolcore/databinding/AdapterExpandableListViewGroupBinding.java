/*
 * Binds the adapter_expandable_list_view_group layout: a LinearLayout root with one required
 * TextView, tvStatusGroupName. Both inflate paths end in bind, which finds that child or throws a
 * NullPointerException naming its resource ID, so a returned binding always has the text view set.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class AdapterExpandableListViewGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvStatusGroupName;

  private AdapterExpandableListViewGroupBinding(LinearLayout rootView,
      TextView tvStatusGroupName) {
    this.rootView = rootView;
    this.tvStatusGroupName = tvStatusGroupName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AdapterExpandableListViewGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies the root's layout params even when attachToParent is false; when
   * attachToParent is true, parent must be non-null, or addView throws.
   */
  public static AdapterExpandableListViewGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_expandable_list_view_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdapterExpandableListViewGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tvStatusGroupName;
      TextView tvStatusGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusGroupName == null) {
        break missingId;
      }

      return new AdapterExpandableListViewGroupBinding((LinearLayout) rootView, tvStatusGroupName);
    }
    // Turns the int ID into its full resource name, so a missing tvStatusGroupName shows up by
    // name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
