/*
 * Gives typed access to the 15 child views of the activity_inspect_hzy resource under a
 * ConstraintLayout root. These are four Guidelines, a nested ConstraintLayout, an ImageView, a
 * LinearLayout, a TextureMapView and seven TextViews. Both inflate overloads build the tree and
 * end in bind, which also accepts a root inflated elsewhere. bind searches for each id beneath the
 * root, casts it, and passes all fifteen views with the root to the private constructor. The first
 * id it cannot find aborts binding with a NullPointerException that names it.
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

public final class ActivityInspectHzyBinding implements ViewBinding {

    /**
     * The root given to bind, cast to ConstraintLayout. getRoot returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline behindGuideLine;

    @NonNull
    public final Guideline centerGuideLine;

    @NonNull
    public final ConstraintLayout clInspectStatus;

    @NonNull
    public final Guideline frontGuideLine;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final ImageView ivGpsAccuracy;

    @NonNull
    public final LinearLayout llCVRoot;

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
     * Arguments are matched by position and seven share the type TextView. Field order, this
     * signature and the call in bind must therefore change together, or two TextViews could be
     * swapped without any error.
     */
    private ActivityInspectHzyBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline behindGuideLine, @NonNull Guideline centerGuideLine, @NonNull ConstraintLayout clInspectStatus, @NonNull Guideline frontGuideLine, @NonNull Guideline guideLine, @NonNull ImageView ivGpsAccuracy, @NonNull LinearLayout llCVRoot, @NonNull TextureMapView mapView, @NonNull TextView tvDistance, @NonNull TextView tvDistanceTitle, @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle, @NonNull TextView tvGpsAccuracy, @NonNull TextView tvIssueCount, @NonNull TextView tvIssueCountTitle) {
        this.rootView = rootView;
        this.behindGuideLine = behindGuideLine;
        this.centerGuideLine = centerGuideLine;
        this.clInspectStatus = clInspectStatus;
        this.frontGuideLine = frontGuideLine;
        this.guideLine = guideLine;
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
    public static ActivityInspectHzyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInspectHzyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here. Attaching is done by addView only when attachToParent is
        // true, and that then requires a non-null parent, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(PatrolCoreResources.layout.activity_inspect_hzy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInspectHzyBinding bind(@NonNull View rootView) {
        // Each required child is looked up in order; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block with id holding the failed id. This
        // skips the return, so the code after the block can name that id.
        missingId: {
            // Several ids here, such as behindGuideLine, mapView and tvDistance, also appear in
            // activity_inspect. Each lookup searches only beneath the root given to bind, so views
            // with the same id elsewhere are not found.
            id = PatrolCoreResources.id.behindGuideLine;
            Guideline behindGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (behindGuideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.centerGuideLine;
            Guideline centerGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (centerGuideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.clInspectStatus;
            ConstraintLayout clInspectStatus = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clInspectStatus == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.frontGuideLine;
            Guideline frontGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (frontGuideLine == null) {
                break missingId;
            }

            // A fourth Guideline besides behind, center and front. Like them, it must be a
            // Guideline, or the cast throws ClassCastException.
            id = PatrolCoreResources.id.guideLine;
            Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.ivGpsAccuracy;
            ImageView ivGpsAccuracy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivGpsAccuracy == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.llCVRoot;
            LinearLayout llCVRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCVRoot == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.mapView;
            TextureMapView mapView = (TextureMapView) ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvDistance;
            TextView tvDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvDistanceTitle;
            TextView tvDistanceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceTitle == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvDuration;
            TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvDurationTitle;
            TextView tvDurationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDurationTitle == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvGpsAccuracy;
            TextView tvGpsAccuracy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGpsAccuracy == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvIssueCount;
            TextView tvIssueCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIssueCount == null) {
                break missingId;
            }

            // Final lookup. Once it passes, every constructor argument below is non-null.
            id = PatrolCoreResources.id.tvIssueCountTitle;
            TextView tvIssueCountTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIssueCountTitle == null) {
                break missingId;
            }

            // Casting the root fails with ClassCastException if bind received a view that is not a
            // ConstraintLayout.
            return new ActivityInspectHzyBinding((ConstraintLayout) rootView, behindGuideLine,
                    centerGuideLine, clInspectStatus, frontGuideLine, guideLine, ivGpsAccuracy,
                    llCVRoot, mapView, tvDistance, tvDistanceTitle, tvDuration, tvDurationTitle,
                    tvGpsAccuracy, tvIssueCount, tvIssueCountTitle);
        }
        // Reached only through a break. For example, if only llCVRoot is missing, the six earlier
        // lookups succeed and the message gives llCVRoot's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
