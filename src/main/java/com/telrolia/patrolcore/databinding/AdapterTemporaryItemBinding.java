/*
 * Caches nine child views of a LinearLayout-rooted item layout, each in a public final field: a
 * ConstraintLayout Guideline, two RelativeLayouts, five text views and a plain View. Inflation
 * through either overload ends in bind, which resolves the ids one after another in field order
 * and constructs the holder only when all nine are found. A miss stops the lookups and throws a
 * NullPointerException carrying the resource name of that id. Since the constructor is private,
 * every instance holds non-null views.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class AdapterTemporaryItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn; it is held here like any other
   * view, and bind requires it to be present.
   */
  public final Guideline guideLine;

  public final RelativeLayout llIssue;

  public final RelativeLayout llTime;

  public final TextView patrolTaskName;

  public final View splitView;

  public final TextView tvDate;

  public final TextView tvIssue;

  public final TextView tvIssueCount;

  public final TextView tvTime;

  private AdapterTemporaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideLine, @NonNull RelativeLayout llIssue,
      @NonNull RelativeLayout llTime, @NonNull TextView patrolTaskName, @NonNull View splitView,
      @NonNull TextView tvDate, @NonNull TextView tvIssue, @NonNull TextView tvIssueCount,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.llIssue = llIssue;
    this.llTime = llTime;
    this.patrolTaskName = patrolTaskName;
    this.splitView = splitView;
    this.tvDate = tvDate;
    this.tvIssue = tvIssue;
    this.tvIssueCount = tvIssueCount;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTemporaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root's layout attributes that depend on a container are
    // not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTemporaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root parent-derived layout params while
    // returning the root itself; the addView below then attaches on request and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_temporary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTemporaryItemBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.llIssue;
      RelativeLayout llIssue = ViewBindings.findChildViewById(rootView, id);
      if (llIssue == null) {
        break missingId;
      }

      id = R.id.llTime;
      RelativeLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.patrolTaskName;
      TextView patrolTaskName = ViewBindings.findChildViewById(rootView, id);
      if (patrolTaskName == null) {
        break missingId;
      }

      id = R.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      // Lookups are ordered, so if guideLine through splitView all resolve but tvDate does not, id
      // holds R.id.tvDate at the break and tvIssue, tvIssueCount and tvTime are never searched.
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvIssue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tvIssueCount;
      TextView tvIssueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueCount == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a LinearLayout.
      return new AdapterTemporaryItemBinding((LinearLayout) rootView, guideLine, llIssue, llTime,
          patrolTaskName, splitView, tvDate, tvIssue, tvIssueCount, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
