/*
 * Wraps the sub-project tab layout, whose ConstraintLayout root holds one required text view.
 * inflate builds the view tree and passes its root to bind, which finds the text view by id and
 * returns the holder, or throws naming the missing id.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TabSubProjectBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView tvSubProjectDetailName;

  private TabSubProjectBinding(ConstraintLayout rootView, TextView tvSubProjectDetailName) {
    this.rootView = rootView;
    this.tvSubProjectDetailName = tvSubProjectDetailName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TabSubProjectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabSubProjectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tab_sub_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block ends either with a return or by breaking out. Only the break path reaches
   * the throw, and id then holds the id that was not found.
   */
  public static TabSubProjectBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.tvSubProjectDetailName;
      TextView tvSubProjectDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubProjectDetailName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of rootView's layout is not a
      // ConstraintLayout.
      return new TabSubProjectBinding((ConstraintLayout) rootView, tvSubProjectDetailName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
