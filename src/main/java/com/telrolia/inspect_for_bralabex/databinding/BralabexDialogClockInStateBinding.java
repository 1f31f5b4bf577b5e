/*
 * Gives typed access to the clock-in state dialog's confirm control and clock-in list. inflate
 * inflates the layout unattached, adds it to the parent only on request, and then binds it. bind
 * works in a labelled block: each lookup stores its id before searching, and a missing view breaks
 * out of the block. The code after the block therefore reports exactly the id that failed, and the
 * block returns a binding only when both views are found.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.inspect_for_bralabex.R;

/**
 * Typed references to the views of bralabex_dialog_clock_in_state. Every field is non-null once
 * bind returns.
 */
public final class BralabexDialogClockInStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rvClockInList;

  private BralabexDialogClockInStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull RecyclerView rvClockInList) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rvClockInList = rvClockInList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BralabexDialogClockInStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BralabexDialogClockInStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bralabex_dialog_clock_in_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BralabexDialogClockInStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the lookup so that after a break it still holds the failing id. For
      // example, if only rv_clock_in_list is absent, btn_confirm passes and id ends up naming
      // rv_clock_in_list.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rv_clock_in_list;
      RecyclerView rvClockInList = ViewBindings.findChildViewById(rootView, id);
      if (rvClockInList == null) {
        break missingId;
      }

      return new BralabexDialogClockInStateBinding((LinearLayout) rootView, btnConfirm, rvClockInList);
    }
    // Reached only through a break, because the block otherwise returns. The message names the
    // last id tried, as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
