/*
 * Holds typed references to the single home page's views. Its SmartRefreshLayout root holds a
 * scroll view with the user header, weather, inspection state and summary rows, a task list, and a
 * map section with its buttons. inflate builds the layout and calls bind, which casts the root and
 * passes it to the private constructor. The constructor resolves each field in turn through find,
 * which throws on the first view that is absent.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of fragment_brala_bex_single_home_page. */
public final class FragmentBralaBexSingleHomePageBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout srlRoot;

  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final TextView tvWeatherDesc;

  @NonNull
  public final ImageView mivIcon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final LinearLayout llInspectStateRoot;

  @NonNull
  public final TextView tvInspectStateTime;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvInspectCount;

  @NonNull
  public final TextView tvValidInspectCount;

  @NonNull
  public final TextView tvInvalidInspectCount;

  @NonNull
  public final TextView tvTorneZoTime;

  @NonNull
  public final LinearLayout llinspectSummaryRoot;

  @NonNull
  public final TextView tvAlreadyInspect;

  @NonNull
  public final TextView tvNotInspect;

  @NonNull
  public final TextView tvAfternoonAlreadyInspect;

  @NonNull
  public final TextView tvAfternoonNotInspect;

  @NonNull
  public final TextView tvAssignTaskWarning;

  @NonNull
  public final RecyclerView rvInspectTask;

  @NonNull
  public final TextView tvMapHead;

  @NonNull
  public final Button btnExpandMap;

  @NonNull
  public final MapView inspectMapView;

  @NonNull
  public final Button btnStartInspect;

  /**
   * Lookups run in field order, so when several views are missing the exception names the first
   * one in this sequence. No instance is returned unless every lookup succeeds.
   */
  private FragmentBralaBexSingleHomePageBinding(@NonNull SmartRefreshLayout rootView) {
    this.rootView = rootView;
    // The root doubles as the refresh layout, so srlRoot and getRoot return the same object.
    srlRoot = rootView;
    nsvRoot = find(rootView, R.id.nsv_root);
    ivHead = find(rootView, R.id.iv_head);
    tvUserName = find(rootView, R.id.tv_user_name);
    tvLocation = find(rootView, R.id.tv_location);
    ivWeatherIcon = find(rootView, R.id.iv_weather_icon);
    tvTemperature = find(rootView, R.id.tv_temperature);
    tvWeatherDesc = find(rootView, R.id.tv_weather_desc);
    mivIcon = find(rootView, R.id.miv_icon);
    tvBadge = find(rootView, R.id.tv_badge);
    llInspectStateRoot = find(rootView, R.id.ll_inspect_state_root);
    tvInspectStateTime = find(rootView, R.id.tv_inspect_state_time);
    ivStatus = find(rootView, R.id.iv_status);
    tvInspectCount = find(rootView, R.id.tv_inspect_count);
    tvValidInspectCount = find(rootView, R.id.tv_valid_inspect_count);
    tvInvalidInspectCount = find(rootView, R.id.tv_invalid_inspect_count);
    tvTorneZoTime = find(rootView, R.id.tv_torne_zo_time);
    llinspectSummaryRoot = find(rootView, R.id.llinspect_summary_root);
    tvAlreadyInspect = find(rootView, R.id.tv_already_inspect);
    tvNotInspect = find(rootView, R.id.tv_not_inspect);
    tvAfternoonAlreadyInspect = find(rootView, R.id.tv_afternoon_already_inspect);
    tvAfternoonNotInspect = find(rootView, R.id.tv_afternoon_not_inspect);
    tvAssignTaskWarning = find(rootView, R.id.tv_assign_task_warning);
    rvInspectTask = find(rootView, R.id.rv_inspect_task);
    tvMapHead = find(rootView, R.id.tv_map_head);
    btnExpandMap = find(rootView, R.id.btn_expand_map);
    inspectMapView = find(rootView, R.id.inspect_map_view);
    btnStartInspect = find(rootView, R.id.btn_start_inspect);
  }

  /**
   * T is inferred from the field being assigned. Because of erasure, the cast to T is checked only
   * at that assignment, so a view of the wrong type fails there with ClassCastException rather
   * than inside this method.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Resolves the ID to a name such as com.telrolia.inspect_for_bralabex:id/nsv_root, so the
      // message says which view is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBralaBexSingleHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBralaBexSingleHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params. When attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_brala_bex_single_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBralaBexSingleHomePageBinding bind(@NonNull View rootView) {
    // The root must be a SmartRefreshLayout. Since the constructor performs every lookup, this
    // call can throw ClassCastException for a wrong root or NullPointerException for a missing
    // child.
    return new FragmentBralaBexSingleHomePageBinding((SmartRefreshLayout) rootView);
  }
}
