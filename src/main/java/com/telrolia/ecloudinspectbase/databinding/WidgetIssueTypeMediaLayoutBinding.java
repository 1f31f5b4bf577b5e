/*
 * Gives typed access to the RecyclerView and the name label inside the
 * widget_issue_type_media_layout tree, whose root must be a RelativeLayout. Both inflate overloads
 * defer to bind, which resolves the two children once and throws if either is absent.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;

public final class WidgetIssueTypeMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMediaItem;

  @NonNull
  public final TextView tvItemName;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private WidgetIssueTypeMediaLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvMediaItem, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.rvMediaItem = rvMediaItem;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIssueTypeMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIssueTypeMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent shape the layout params without attaching the view. The
    // explicit addView then attaches it, so parent cannot be null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_issue_type_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIssueTypeMediaLayoutBinding bind(@NonNull View rootView) {
    int id;
    // rv_media_item is checked before tv_item_name. id is reassigned just before each lookup, so
    // after a break it identifies the first child that was not found.
    missingId: {
      id = R.id.rv_media_item;
      RecyclerView rvMediaItem = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaItem == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new WidgetIssueTypeMediaLayoutBinding((RelativeLayout) rootView, rvMediaItem,
          tvItemName);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
