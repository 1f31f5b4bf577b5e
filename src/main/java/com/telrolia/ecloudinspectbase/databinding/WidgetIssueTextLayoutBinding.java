/*
 * Gives typed access to the four children of the widget_issue_text_layout tree: an image, a
 * LinearLayout content holder, and the content and name text views. Callers inflate through either
 * overload, or pass an already inflated view to bind. bind finds every child once, or stops at the
 * first absent one and throws.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;

public final class WidgetIssueTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemGo;

  @NonNull
  public final LinearLayout llItemContent;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemName;

  /**
   * Private; bind is the only path that builds an instance, and it does so only after all four
   * lookups succeed.
   */
  private WidgetIssueTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemGo, @NonNull LinearLayout llItemContent,
      @NonNull TextView tvItemContent, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemGo = ivItemGo;
    this.llItemContent = llItemContent;
    this.tvItemContent = tvItemContent;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIssueTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIssueTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that parent only provides layout params.
    // It is then added explicitly, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_issue_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIssueTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: iv_item_go, ll_item_content, tv_item_content, tv_item_name. If
    // the first two are present but tv_item_content is not, id holds tv_item_content at the break,
    // and that is the only name reported even if tv_item_name is missing too.
    missingId: {
      id = R.id.iv_item_go;
      ImageView ivItemGo = ViewBindings.findChildViewById(rootView, id);
      if (ivItemGo == null) {
        break missingId;
      }

      id = R.id.ll_item_content;
      LinearLayout llItemContent = ViewBindings.findChildViewById(rootView, id);
      if (llItemContent == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new WidgetIssueTextLayoutBinding((RelativeLayout) rootView, ivItemGo, llItemContent,
          tvItemContent, tvItemName);
    }
    // The raw id is converted to its resource name for the NullPointerException message; the
    // root's cast to RelativeLayout only happens on the success path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
