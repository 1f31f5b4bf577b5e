/*
 * Gives typed access to the issue form's title bar. bind looks up the title text under the given
 * root and throws NullPointerException naming the id if it is absent. It then wraps the root, cast
 * to RelativeLayout. There is no inflate method, so this binding is only reached from an already
 * inflated view, as the issue form binding does for its action bar.
 */
package com.telrolia.ecloudinspectbase.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.ecloudinspectbase.R;

/** Typed references to the views of ecloud_inspect_issue_action_bar (the issue form's title bar). */
public final class EcloudInspectIssueActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private EcloudInspectIssueActionBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcloudInspectIssueActionBarBinding bind(@NonNull View rootView) {
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.tv_title));
    }
    return new EcloudInspectIssueActionBarBinding((RelativeLayout) rootView, tvTitle);
  }
}
