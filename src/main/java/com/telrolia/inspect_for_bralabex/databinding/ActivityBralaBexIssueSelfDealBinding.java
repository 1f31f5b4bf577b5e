/*
 * Gives typed access to the screen for recording one's own handling of an issue: a back control,
 * the title, the handling time, a media list and a save button. inflate inflates the layout with
 * no parent and binds it. bind collects the five views in id order, throws NullPointerException
 * naming the first one absent, and passes them to the constructor cast by position.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_issue_self_deal (handling an issue oneself). */
public final class ActivityBralaBexIssueSelfDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSelfDealTime;

  @NonNull
  public final RecyclerView rvMediaItem;

  @NonNull
  public final Button btnSaveSelfDeal;

  private ActivityBralaBexIssueSelfDealBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack,
      @NonNull TextView tvTitle, @NonNull TextView tvSelfDealTime, @NonNull RecyclerView rvMediaItem,
      @NonNull Button btnSaveSelfDeal) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvSelfDealTime = tvSelfDealTime;
    this.rvMediaItem = rvMediaItem;
    this.btnSaveSelfDeal = btnSaveSelfDeal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexIssueSelfDealBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left unattached, and the caller must place getRoot() on
    // screen.
    return bind(inflater.inflate(R.layout.activity_brala_bex_issue_self_deal, null, false));
  }

  @NonNull
  public static ActivityBralaBexIssueSelfDealBinding bind(@NonNull View rootView) {
    // The first id is back, and it fills the ivBack field. This order fixes which view lands in
    // each constructor slot, from 0 to 4.
    int[] ids = {R.id.back, R.id.tv_title, R.id.tv_self_deal_time, R.id.rv_media_item,
        R.id.btn_save_self_deal};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first missing id, so only that id's resource name appears in the
      // message.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The root is cast to LinearLayout and each slot to its field type, so a layout with other
    // view types throws ClassCastException here.
    return new ActivityBralaBexIssueSelfDealBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (RecyclerView) views[3], (Button) views[4]);
  }
}
