/*
 * Gives typed access to the NestedExpandableListView inside the widget_issue_type_selector_layout
 * tree, whose root must be a RelativeLayout. Both inflate overloads funnel into bind, which throws
 * if the list is missing.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;
import com.telrolia.patrolcore.widget.NestedExpandableListView;

public final class WidgetIssueTypeSelectorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedExpandableListView elvTypeSelect;

  /**
   * Private; only bind creates instances, after the list lookup succeeds.
   */
  private WidgetIssueTypeSelectorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedExpandableListView elvTypeSelect) {
    this.rootView = rootView;
    this.elvTypeSelect = elvTypeSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIssueTypeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIssueTypeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_issue_type_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIssueTypeSelectorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single child, a break here always means elv_type_select was not found, and id already
    // holds that id for the message.
    missingId: {
      id = R.id.elv_type_select;
      NestedExpandableListView elvTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (elvTypeSelect == null) {
        break missingId;
      }

      return new WidgetIssueTypeSelectorLayoutBinding((RelativeLayout) rootView, elvTypeSelect);
    }
    // Resolves the id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
