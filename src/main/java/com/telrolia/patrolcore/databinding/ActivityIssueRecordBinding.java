/*
 * Gives typed access to the single FragmentContainerView of the activity_issue_record resource,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which finds that container
 * beneath the root or throws a NullPointerException naming its id.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivityIssueRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView issueRecordFragment;

  private ActivityIssueRecordBinding(@NonNull LinearLayout rootView,
     @NonNull FragmentContainerView issueRecordFragment) {
    this.rootView = rootView;
    this.issueRecordFragment = issueRecordFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with a non-null parent only supplying layout params. When
    // attachToParent is true, the root is added through addView, so parent must then be non-null.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_issue_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueRecordBinding bind(@NonNull View rootView) {
    // The required child is looked up; if missing, it is reported by its resource name.
    int id;
    missingId: {
      id = PatrolCoreResources.id.issueRecordFragment;
      FragmentContainerView issueRecordFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (issueRecordFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityIssueRecordBinding((LinearLayout) rootView, issueRecordFragment);
    }
    // Runs only when the container was not found, and id then holds its id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
