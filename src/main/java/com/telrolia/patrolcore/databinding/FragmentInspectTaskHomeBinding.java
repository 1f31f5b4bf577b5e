/*
 * Binds the fragment_inspect_task_home layout, whose FrameLayout root holds a BottomSheetView, a
 * LinearLayout named bsvOuterRoot, a TextureMapView and an AlphaTextView. The two inflate
 * overloads differ only in whether a parent is supplied, and both end in bind. bind resolves the
 * four views in field order and throws with the resource name of the first missing ID. The binding
 * keeps strong references to these views and to the root, so the tree stays reachable for as long
 * as the binding is.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.patrolcore.widget.BottomSheetView;
import com.telrolia.widget.view.AlphaTextView;

public final class FragmentInspectTaskHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomSheetView bsv;

  @NonNull
  public final LinearLayout bsvOuterRoot;

  /**
   * The binding only exposes this view and calls no methods on it.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final AlphaTextView tvStartInspect;

  private FragmentInspectTaskHomeBinding(@NonNull FrameLayout rootView,
      @NonNull BottomSheetView bsv, @NonNull LinearLayout bsvOuterRoot,
      @NonNull TextureMapView mapView, @NonNull AlphaTextView tvStartInspect) {
    this.rootView = rootView;
    this.bsv = bsv;
    this.bsvOuterRoot = bsvOuterRoot;
    this.mapView = mapView;
    this.tvStartInspect = tvStartInspect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectTaskHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectTaskHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(PatrolCoreResources.layout.fragment_inspect_task_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectTaskHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The custom view types are looked up with the same generic call as platform views, and the
    // result type is taken from the variable, so a view with a matching ID but a different class
    // fails with ClassCastException rather than returning null.
    missingId: {
      id = PatrolCoreResources.id.bsv;
      BottomSheetView bsv = ViewBindings.findChildViewById(rootView, id);
      if (bsv == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.bsvOuterRoot;
      LinearLayout bsvOuterRoot = ViewBindings.findChildViewById(rootView, id);
      if (bsvOuterRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvStartInspect;
      AlphaTextView tvStartInspect = ViewBindings.findChildViewById(rootView, id);
      if (tvStartInspect == null) {
        break missingId;
      }

      // The FrameLayout cast ties this binding to a layout whose root element is a FrameLayout.
      return new FragmentInspectTaskHomeBinding((FrameLayout) rootView, bsv, bsvOuterRoot, mapView,
          tvStartInspect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
