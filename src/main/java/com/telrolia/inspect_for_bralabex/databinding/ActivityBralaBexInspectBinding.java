/*
 * Gives typed access to the patrol screen's eighteen views: the map and its controls, the speed
 * notice, the clock-in, stop and issue-record buttons, the snapshot label and the status texts.
 * inflate inflates the layout unattached, adds it to the parent only on request, and then calls
 * bind. bind looks up every id in a fixed array order and throws on the first one missing. It then
 * hands the whole array to the private constructor, which casts each slot to its field's type by
 * index.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.telrolia.ecloudinspectbase.widget.LabelView;
import com.telrolia.inspect_for_bralabex.R;
import com.telrolia.patrolcore.widget.CircleView;

/** Typed references to the views of activity_brala_bex_inspect. */
public final class ActivityBralaBexInspectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView ivDoLocation;

  @NonNull
  public final ImageView ivLocationType;

  @NonNull
  public final ImageView ivChangeMap;

  @NonNull
  public final ImageView ivRequirement;

  @NonNull
  public final ImageView ivIssueList;

  @NonNull
  public final ImageView ivClockInList;

  @NonNull
  public final TextView btnCloseSpeedAttention;

  @NonNull
  public final RelativeLayout rlSpeedAttention;

  @NonNull
  public final CircleView cvClockIn;

  @NonNull
  public final CircleView cvStopInspect;

  @NonNull
  public final CircleView cvIssueRecord;

  @NonNull
  public final LabelView lvSnapshot;

  @NonNull
  public final TextView tvIssueCount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvGpsAccuracy;

  @NonNull
  public final ImageView ivGpsAccuracy;

  /**
   * The array must hold the views of bind's id array in the same order. Index 7, for instance,
   * must be the speed notice's close text view. A swapped pair of slots throws ClassCastException
   * here, or silently binds the wrong view when both types match.
   */
  private ActivityBralaBexInspectBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
    this.rootView = rootView;
    // Casts run in field order, so the first slot holding a view of another type throws before any
    // later field is set.
    this.mapView = (MapView) views[0];
    this.ivDoLocation = (ImageView) views[1];
    this.ivLocationType = (ImageView) views[2];
    this.ivChangeMap = (ImageView) views[3];
    this.ivRequirement = (ImageView) views[4];
    this.ivIssueList = (ImageView) views[5];
    this.ivClockInList = (ImageView) views[6];
    this.btnCloseSpeedAttention = (TextView) views[7];
    this.rlSpeedAttention = (RelativeLayout) views[8];
    this.cvClockIn = (CircleView) views[9];
    this.cvStopInspect = (CircleView) views[10];
    this.cvIssueRecord = (CircleView) views[11];
    this.lvSnapshot = (LabelView) views[12];
    this.tvIssueCount = (TextView) views[13];
    this.tvDuration = (TextView) views[14];
    this.tvDistance = (TextView) views[15];
    this.tvGpsAccuracy = (TextView) views[16];
    this.ivGpsAccuracy = (ImageView) views[17];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBralaBexInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it gets layout params for parent without being added yet.
    View root = inflater.inflate(R.layout.activity_brala_bex_inspect, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBralaBexInspectBinding bind(@NonNull View rootView) {
    // Each id's index here is the index the constructor reads. Adding a view means appending its
    // id here and adding a matching field and cast at the same index there.
    int[] ids = {R.id.map_view, R.id.iv_do_location, R.id.iv_location_type, R.id.iv_change_map, R.id.iv_requirement, R.id.iv_issue_list, R.id.iv_clock_in_list, R.id.btn_close_speed_attention, R.id.rl_speed_attention, R.id.cv_clock_in, R.id.cv_stop_inspect, R.id.cv_issue_record, R.id.lv_snapshot, R.id.tv_issue_count, R.id.tv_duration, R.id.tv_distance, R.id.tv_gps_accuracy, R.id.iv_gps_accuracy};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Only the first missing id is reported, by its resource name of the form package:id/name,
      // because the loop stops at that throw.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root is cast to LinearLayout, so binding a view of another type throws
    // ClassCastException.
    return new ActivityBralaBexInspectBinding((LinearLayout) rootView, views);
  }
}
