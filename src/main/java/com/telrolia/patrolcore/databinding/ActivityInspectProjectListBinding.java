/*
 * Gives typed access to the seven child views of the activity_inspect_project_list resource under
 * a ConstraintLayout root. These are a Guideline, a RecyclerView, two TextViews and three views
 * kept as plain View. inflate builds the tree and delegates to bind. bind searches for each id
 * beneath the root, casts it and passes the results to the private constructor, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActivityInspectProjectListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final RecyclerView rvProjectShow;

  /**
   * splitView, vAllProject and vMyProject are plain View, so bind stores them without a cast and
   * accepts any view type.
   */
  @NonNull
  public final View splitView;

  @NonNull
  public final TextView tvAllProject;

  @NonNull
  public final TextView tvMyProject;

  @NonNull
  public final View vAllProject;

  @NonNull
  public final View vMyProject;

  private ActivityInspectProjectListBinding(@NonNull ConstraintLayout rootView,
     @NonNull Guideline guideLine, @NonNull RecyclerView rvProjectShow, @NonNull View splitView,
     @NonNull TextView tvAllProject, @NonNull TextView tvMyProject, @NonNull View vAllProject,
     @NonNull View vMyProject) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.rvProjectShow = rvProjectShow;
    this.splitView = splitView;
    this.tvAllProject = tvAllProject;
    this.tvMyProject = tvMyProject;
    this.vAllProject = vAllProject;
    this.vMyProject = vMyProject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with a non-null parent only supplying layout params. When
    // attachToParent is true, the root is added through addView, which needs a non-null parent or
    // throws a NullPointerException.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_inspect_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectProjectListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still holding its value and skips the return. For
    // example, a missing tvMyProject leaves id as its id for the message below.
    missingId: {
      id = PatrolCoreResources.id.guideLine;
      Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rvProjectShow;
      RecyclerView rvProjectShow = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvProjectShow == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvAllProject;
      TextView tvAllProject = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAllProject == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvMyProject;
      TextView tvMyProject = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMyProject == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.vAllProject;
      View vAllProject = ViewBindings.findChildViewById(rootView, id);
      if (vAllProject == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.vMyProject;
      View vMyProject = ViewBindings.findChildViewById(rootView, id);
      if (vMyProject == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all seven
      // children were found.
      return new ActivityInspectProjectListBinding((ConstraintLayout) rootView, guideLine,
          rvProjectShow, splitView, tvAllProject, tvMyProject, vAllProject, vMyProject);
    }
    // Runs only after a break, and turns the failed id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
