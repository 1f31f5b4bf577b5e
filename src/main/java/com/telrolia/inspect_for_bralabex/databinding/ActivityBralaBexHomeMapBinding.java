/*
 * Gives typed access to the home map layout, whose only bound child is the map view. Both inflate
 * overloads end in bind. The layout is always inflated with attachToRoot false and is added to the
 * parent afterwards only when asked. bind throws NullPointerException naming the id when the map
 * view is absent, and casts the root to LinearLayout.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_home_map. */
public final class ActivityBralaBexHomeMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView mapView;

  private ActivityBralaBexHomeMapBinding(@NonNull LinearLayout rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexHomeMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBralaBexHomeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root's layout params be built for that parent
    // type.
    View root = inflater.inflate(R.layout.activity_brala_bex_home_map, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBralaBexHomeMapBinding bind(@NonNull View rootView) {
    int id = R.id.map_view;
    MapView mapView = ViewBindings.findChildViewById(rootView, id);
    if (mapView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityBralaBexHomeMapBinding((LinearLayout) rootView, mapView);
  }
}
