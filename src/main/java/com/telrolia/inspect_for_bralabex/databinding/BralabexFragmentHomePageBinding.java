/*
 * Holds typed references to the home page's views: a FrameLayout root, an AMap MapView, two image
 * buttons, a CoordinatorLayout around a bottom-sheet view, and a start text view. The only entry
 * point is inflate. It builds the layout and fills each field directly with the result of
 * findViewById on the root, with no separate bind step.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.telrolia.inspect_for_bralabex.R;
import com.telrolia.inspect_for_bralabex.widget.BralaBexBottomSheetView;

/** Typed references to the views of bralabex_fragment_home_page: the map, its buttons and the river sheet. */
public final class BralabexFragmentHomePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView ivChangeMap;

  @NonNull
  public final ImageView ivCompletionStatus;

  @NonNull
  public final CoordinatorLayout bsvOuterRoot;

  @NonNull
  public final BralaBexBottomSheetView bsv;

  @NonNull
  public final TextView tvStartInspect;

  /**
   * Private, so instances come only from the three-argument inflate.
   */
  private BralabexFragmentHomePageBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView,
      @NonNull ImageView ivChangeMap, @NonNull ImageView ivCompletionStatus,
      @NonNull CoordinatorLayout bsvOuterRoot, @NonNull BralaBexBottomSheetView bsv,
      @NonNull TextView tvStartInspect) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.ivChangeMap = ivChangeMap;
    this.ivCompletionStatus = ivCompletionStatus;
    this.bsvOuterRoot = bsvOuterRoot;
    this.bsv = bsv;
    this.tvStartInspect = tvStartInspect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BralabexFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BralabexFragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params. When
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.bralabex_fragment_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a FrameLayout. Each findViewById result is typed by the constructor
    // parameter it fills, so a view of the wrong type fails with ClassCastException at this call.
    return new BralabexFragmentHomePageBinding((FrameLayout) root, root.findViewById(R.id.map_view),
        root.findViewById(R.id.iv_change_map), root.findViewById(R.id.iv_completion_status),
        root.findViewById(R.id.bsv_outer_root), root.findViewById(R.id.bsv),
        root.findViewById(R.id.tv_start_inspect));
  }
}
