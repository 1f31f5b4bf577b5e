/*
 * Binds the radio group layout: a RadioGroup with negative and positive RadioButtons and a title
 * text under a ConstraintLayout root. Either inflate overload inflates the layout and then calls
 * bind. bind checks all four children in declaration order before building the holder, and it can
 * also be called alone on a view inflated elsewhere.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class TangramRadioGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RadioGroup radioGroup;

  public final RadioButton radioNegative;

  public final RadioButton radioPositive;

  public final TextView radioTitle;

  private TangramRadioGroupBinding(ConstraintLayout rootView, RadioGroup radioGroup,
      RadioButton radioNegative, RadioButton radioPositive, TextView radioTitle) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioNegative = radioNegative;
    this.radioPositive = radioPositive;
    this.radioTitle = radioTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TangramRadioGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TangramRadioGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.tangram_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The buttons are found by searching below rootView, not inside radioGroup specifically, so each
   * lookup succeeds wherever the button sits in the tree.
   */
  public static TangramRadioGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = PatrolCoreResources.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.radioNegative;
      RadioButton radioNegative = ViewBindings.findChildViewById(rootView, id);
      if (radioNegative == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.radioPositive;
      RadioButton radioPositive = ViewBindings.findChildViewById(rootView, id);
      if (radioPositive == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only when radioGroup and both buttons were
      // found. For example, if radioPositive is also missing, the message names radioPositive
      // instead.
      id = PatrolCoreResources.id.radioTitle;
      TextView radioTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioTitle == null) {
        break missingId;
      }

      return new TangramRadioGroupBinding((ConstraintLayout) rootView, radioGroup, radioNegative,
          radioPositive, radioTitle);
    }
    // The message joins the fixed prefix with the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
