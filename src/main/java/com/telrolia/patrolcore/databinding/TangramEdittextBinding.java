/*
 * Gives typed access to the edit text layout: an input field, a divider view and a title text
 * beneath a ConstraintLayout root. Both inflate overloads inflate the layout detached and then
 * call bind. Only bind constructs instances, so a holder always carries all three children.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramEdittextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etIssueDetailInput;

  public final View splitView;

  public final TextView tvIssueDetailTitle;

  private TangramEdittextBinding(ConstraintLayout rootView, EditText etIssueDetailInput,
      View splitView, TextView tvIssueDetailTitle) {
    this.rootView = rootView;
    this.etIssueDetailInput = etIssueDetailInput;
    this.splitView = splitView;
    this.tvIssueDetailTitle = tvIssueDetailTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TangramEdittextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload passes a null parent and false, so no layout params from a parent
   * are applied and nothing is attached. Passing true with a null parent would throw from addView.
   */
  public static TangramEdittextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child is looked up under rootView, not on rootView itself. A null result breaks to the
   * exception; for example, a layout lacking splitView stops before tvIssueDetailTitle is
   * searched.
   */
  public static TangramEdittextBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.etIssueDetailInput;
      EditText etIssueDetailInput = ViewBindings.findChildViewById(rootView, id);
      if (etIssueDetailInput == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvIssueDetailTitle;
      TextView tvIssueDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueDetailTitle == null) {
        break missingId;
      }

      return new TangramEdittextBinding((ConstraintLayout) rootView, etIssueDetailInput, splitView,
          tvIssueDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
