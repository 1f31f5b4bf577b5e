/*
 * Wraps the tangram_upload_btn layout: a LinearLayout root holding one AlphaButton. Both inflate
 * overloads end in bind, which finds the button by id and keeps it beside the root, or throws if
 * it is absent.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;
import com.telrolia.widget.view.AlphaButton;

public final class TangramUploadBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlphaButton btnFlowAction;

  private TangramUploadBtnBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaButton btnFlowAction) {
    this.rootView = rootView;
    this.btnFlowAction = btnFlowAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TangramUploadBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TangramUploadBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the view is never attached at this point; it
    // is added below only when asked, so parent may be null unless attachToParent is true.
    View root = inflater.inflate(R.layout.tangram_upload_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TangramUploadBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFlowAction;
      AlphaButton btnFlowAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFlowAction == null) {
        break missingId;
      }

      return new TangramUploadBtnBinding((LinearLayout) rootView, btnFlowAction);
    }
    // Reached only through the break, with id still holding the id whose lookup came back null, so
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
