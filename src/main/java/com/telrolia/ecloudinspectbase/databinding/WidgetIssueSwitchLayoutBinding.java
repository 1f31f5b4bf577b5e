/*
 * Gives typed access to the switch and the name label inside the widget_issue_switch_layout view
 * tree, whose root must be a RelativeLayout. Both inflate overloads end in bind, which looks each
 * child up once and throws if one is absent.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;
import com.telrolia.ecloudinspectbase.widget.SwitchButton;

public final class WidgetIssueSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton sbStatus;

  @NonNull
  public final TextView tvItemName;

  /**
   * Private, so every instance comes out of bind with both children already found.
   */
  private WidgetIssueSwitchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton sbStatus, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.sbStatus = sbStatus;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIssueSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIssueSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with false still lets it supply layout params; the view is
    // added by hand afterwards, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_issue_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIssueSwitchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out of this block, id
    // still names the missing child. A root that is not a RelativeLayout fails the cast on the
    // return line instead.
    missingId: {
      id = R.id.sb_status;
      SwitchButton sbStatus = ViewBindings.findChildViewById(rootView, id);
      if (sbStatus == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new WidgetIssueSwitchLayoutBinding((RelativeLayout) rootView, sbStatus, tvItemName);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
