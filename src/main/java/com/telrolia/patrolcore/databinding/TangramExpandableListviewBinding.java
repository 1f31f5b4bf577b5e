/*
 * Binds the expandable list layout, a LinearLayout root whose single required child is a
 * NestedExpandableListView. Inflation goes through inflate, which delegates to bind. bind resolves
 * the list by id, casts the root and returns the holder, or throws a NullPointerException named
 * after the id if the list is absent.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.patrolcore.widget.NestedExpandableListView;

public final class TangramExpandableListviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Never null on an instance, since bind returns only after finding it.
   */
  public final NestedExpandableListView elvItemShow;

  private TangramExpandableListviewBinding(LinearLayout rootView,
      NestedExpandableListView elvItemShow) {
    this.rootView = rootView;
    this.elvItemShow = elvItemShow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TangramExpandableListviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TangramExpandableListviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_expandable_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TangramExpandableListviewBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.elvItemShow;
      NestedExpandableListView elvItemShow = ViewBindings.findChildViewById(rootView, id);
      if (elvItemShow == null) {
        break missingId;
      }

      // If the inflated root is a ViewGroup other than a LinearLayout, this cast throws
      // ClassCastException even though the list was found.
      return new TangramExpandableListviewBinding((LinearLayout) rootView, elvItemShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
