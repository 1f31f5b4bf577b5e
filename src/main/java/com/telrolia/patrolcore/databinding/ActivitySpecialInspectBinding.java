/*
 * Binds the activity_special_inspect layout: a ConstraintLayout root with guidelines, a nested
 * status ConstraintLayout, two AlphaImageButton controls, a GPS accuracy icon and text, a
 * TextureMapView and paired title and value TextViews for distance, duration and issue count. bind
 * looks up all seventeen child ids in a fixed order and fails on the first that is absent. Every
 * inflate path funnels into bind, so a binding is obtained only once all the views exist. The
 * public fields are final and set once in the private constructor, so a binding cannot be pointed
 * at another view tree later.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.widget.view.AlphaImageButton;

public final class ActivitySpecialInspectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper that other views are constrained against. The four
   * guidelines have separate ids, and bind requires each of them.
   */
  @NonNull
  public final Guideline behindGuideLine;

  @NonNull
  public final Guideline centerGuideLine;

  /**
   * A nested ConstraintLayout under the root, so clInspectStatus and getRoot() are different views
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout clInspectStatus;

  @NonNull
  public final Guideline frontGuideLine;

  @NonNull
  public final Guideline guideLine;

  /**
   * AlphaImageButton is a widget type from a separate library. The views found under these ids
   * must be that class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AlphaImageButton ivChangeMap;

  @NonNull
  public final AlphaImageButton ivDoLocation;

  @NonNull
  public final ImageView ivGpsAccuracy;

  @NonNull
  public final LinearLayout llCVRoot;

  /**
   * This class only stores the map view and makes no calls on it, so any lifecycle calls the map
   * needs must come from whoever owns the binding.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvGpsAccuracy;

  @NonNull
  public final TextView tvIssueCount;

  @NonNull
  public final TextView tvIssueCountTitle;

  /**
   * Private, so instances come only from bind. Many adjacent parameters share a type, such as the
   * six TextViews, so swapping two arguments in bind would compile without error and silently
   * mislabel fields.
   */
  private ActivitySpecialInspectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline behindGuideLine, @NonNull Guideline centerGuideLine,
      @NonNull ConstraintLayout clInspectStatus, @NonNull Guideline frontGuideLine,
      @NonNull Guideline guideLine, @NonNull AlphaImageButton ivChangeMap,
      @NonNull AlphaImageButton ivDoLocation, @NonNull ImageView ivGpsAccuracy,
      @NonNull LinearLayout llCVRoot, @NonNull TextureMapView mapView,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceTitle,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle,
      @NonNull TextView tvGpsAccuracy, @NonNull TextView tvIssueCount,
      @NonNull TextView tvIssueCountTitle) {
    this.rootView = rootView;
    this.behindGuideLine = behindGuideLine;
    this.centerGuideLine = centerGuideLine;
    this.clInspectStatus = clInspectStatus;
    this.frontGuideLine = frontGuideLine;
    this.guideLine = guideLine;
    this.ivChangeMap = ivChangeMap;
    this.ivDoLocation = ivDoLocation;
    this.ivGpsAccuracy = ivGpsAccuracy;
    this.llCVRoot = llCVRoot;
    this.mapView = mapView;
    this.tvDistance = tvDistance;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDuration = tvDuration;
    this.tvDurationTitle = tvDurationTitle;
    this.tvGpsAccuracy = tvGpsAccuracy;
    this.tvIssueCount = tvIssueCount;
    this.tvIssueCountTitle = tvIssueCountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root that bind casts. Attaching is done
    // separately below.
    View root = inflater.inflate(PatrolCoreResources.layout.activity_special_inspect, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialInspectBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error below.
    int id;
    // Lookups stop at the first absent id in this sequence. For example, if both mapView and
    // tvDuration were missing, only mapView would be reported, because it is checked earlier.
    missingId: {
      id = PatrolCoreResources.id.behindGuideLine;
      Guideline behindGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (behindGuideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.centerGuideLine;
      Guideline centerGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.clInspectStatus;
      ConstraintLayout clInspectStatus = ViewBindings.findChildViewById(rootView, id);
      if (clInspectStatus == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.frontGuideLine;
      Guideline frontGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (frontGuideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivChangeMap;
      AlphaImageButton ivChangeMap = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeMap == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivDoLocation;
      AlphaImageButton ivDoLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivDoLocation == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivGpsAccuracy;
      ImageView ivGpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsAccuracy == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.llCVRoot;
      LinearLayout llCVRoot = ViewBindings.findChildViewById(rootView, id);
      if (llCVRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.mapView;
      // If a view with this id exists but is not a TextureMapView, the assignment throws
      // ClassCastException rather than reaching the missing-view error.
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvDistanceTitle;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvDurationTitle;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvGpsAccuracy;
      TextView tvGpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsAccuracy == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvIssueCount;
      TextView tvIssueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueCount == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvIssueCountTitle;
      TextView tvIssueCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueCountTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. The child lookups above do not check the
      // root's own type.
      return new ActivitySpecialInspectBinding((ConstraintLayout) rootView, behindGuideLine,
          centerGuideLine, clInspectStatus, frontGuideLine, guideLine, ivChangeMap, ivDoLocation,
          ivGpsAccuracy, llCVRoot, mapView, tvDistance, tvDistanceTitle, tvDuration,
          tvDurationTitle, tvGpsAccuracy, tvIssueCount, tvIssueCountTitle);
    }
    // The message carries the full package:id/entry name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
