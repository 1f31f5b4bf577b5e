/*
 * Wraps the circle_view layout, whose root is a RelativeLayout holding a single CircleView with ID
 * cvItem. inflate builds the tree from the layout resource and passes its root to bind, which
 * finds cvItem and returns a holder for both views, or throws naming the ID when cvItem is absent.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.patrolcore.widget.CircleView;

public final class CircleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleView cvItem;

  private CircleViewBinding(@NonNull RelativeLayout rootView, @NonNull CircleView cvItem) {
    this.rootView = rootView;
    this.cvItem = cvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent only supplies layout params; the next step adds the view to it only
    // when attachToParent is true, and the one-argument inflate passes null and false, so that
    // root stays detached.
    View root = inflater.inflate(PatrolCoreResources.layout.circle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = PatrolCoreResources.id.cvItem;
      CircleView cvItem = ViewBindings.findChildViewById(rootView, id);
      if (cvItem == null) {
        break missingId;
      }

      return new CircleViewBinding((RelativeLayout) rootView, cvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
