/*
 * Gives typed access to the 24 child views of the activity_inspect resource under its
 * ConstraintLayout root. These are three Guidelines, two Buttons, three plain Views, an
 * AlphaImageButton, an ImageView, a nested ConstraintLayout, a LinearLayout, a TextureMapView, a
 * NestedScrollView, a RecyclerView, a TabLayout and eight TextViews. inflate builds the view tree
 * and delegates to bind, which can also wrap a root inflated elsewhere. bind resolves every id
 * beneath the root in alphabetical order, casts each view to its field type and hands them by
 * position to the private constructor. Any missing id stops the lookup and throws a
 * NullPointerException that names that id.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.widget.view.AlphaImageButton;

public final class ActivityInspectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline behindGuideLine;

    @NonNull
    public final Button btnPausePatrol;

    /**
     * Declared as plain View, so bind assigns it without a cast and accepts any view type under
     * this id. The same holds for headerView and vItemSplit.
     */
    @NonNull
    public final View btnSplitView;

    @NonNull
    public final Button btnStopPatrol;

    @NonNull
    public final Guideline centerGuideLine;

    @NonNull
    public final ConstraintLayout clInspectStatus;

    @NonNull
    public final Guideline frontGuideLine;

    @NonNull
    public final View headerView;

    @NonNull
    public final AlphaImageButton ivDoLocation;

    @NonNull
    public final ImageView ivGpsAccuracy;

    @NonNull
    public final LinearLayout llBtnRoot;

    @NonNull
    public final TextureMapView mapView;

    @NonNull
    public final NestedScrollView nsvInspect;

    @NonNull
    public final RecyclerView rvTaskItemShow;

    @NonNull
    public final TabLayout tlSubProject;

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

    @NonNull
    public final TextView tvProjectName;

    @NonNull
    public final View vItemSplit;

    /**
     * Parameters are matched by position and many share the type TextView. A new view must
     * therefore be added to the field list, this signature and the call in bind in the same order,
     * or two swapped TextViews would still compile.
     */
    private ActivityInspectBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline behindGuideLine, @NonNull Button btnPausePatrol, @NonNull View btnSplitView, @NonNull Button btnStopPatrol, @NonNull Guideline centerGuideLine, @NonNull ConstraintLayout clInspectStatus, @NonNull Guideline frontGuideLine, @NonNull View headerView, @NonNull AlphaImageButton ivDoLocation, @NonNull ImageView ivGpsAccuracy, @NonNull LinearLayout llBtnRoot, @NonNull TextureMapView mapView, @NonNull NestedScrollView nsvInspect, @NonNull RecyclerView rvTaskItemShow, @NonNull TabLayout tlSubProject, @NonNull TextView tvDistance, @NonNull TextView tvDistanceTitle, @NonNull TextView tvDuration, @NonNull TextView tvDurationTitle, @NonNull TextView tvGpsAccuracy, @NonNull TextView tvIssueCount, @NonNull TextView tvIssueCountTitle, @NonNull TextView tvProjectName, @NonNull View vItemSplit) {
        this.rootView = rootView;
        this.behindGuideLine = behindGuideLine;
        this.btnPausePatrol = btnPausePatrol;
        this.btnSplitView = btnSplitView;
        this.btnStopPatrol = btnStopPatrol;
        this.centerGuideLine = centerGuideLine;
        this.clInspectStatus = clInspectStatus;
        this.frontGuideLine = frontGuideLine;
        this.headerView = headerView;
        this.ivDoLocation = ivDoLocation;
        this.ivGpsAccuracy = ivGpsAccuracy;
        this.llBtnRoot = llBtnRoot;
        this.mapView = mapView;
        this.nsvInspect = nsvInspect;
        this.rvTaskItemShow = rvTaskItemShow;
        this.tlSubProject = tlSubProject;
        this.tvDistance = tvDistance;
        this.tvDistanceTitle = tvDistanceTitle;
        this.tvDuration = tvDuration;
        this.tvDurationTitle = tvDurationTitle;
        this.tvGpsAccuracy = tvGpsAccuracy;
        this.tvIssueCount = tvIssueCount;
        this.tvIssueCountTitle = tvIssueCountTitle;
        this.tvProjectName = tvProjectName;
        this.vItemSplit = vItemSplit;
    }

    /**
     * Returns the root that bind received, which is the top of this binding's view tree.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityInspectBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static ActivityInspectBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while a non-null parent still supplies
        // layout params. Attaching happens below through addView, so attachToParent true with a
        // null parent throws a NullPointerException.
        View root = inflater.inflate(PatrolCoreResources.layout.activity_inspect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityInspectBinding bind(View rootView) {
        // Each required child is looked up in order; the first missing one is reported by its resource name.
        int id;
        // Labeled block used as a jump target. Each failed lookup breaks out with id holding that
        // lookup's id and skips the return, so the code after the block knows which view was
        // missing.
        missingId:
        {
            // Lookups run in alphabetical order of id name, so when several views are missing, the
            // first in that order is reported. For example, with both tvDuration and mapView
            // absent, the message names mapView.
            id = PatrolCoreResources.id.behindGuideLine;
            Guideline behindGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (behindGuideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.btnPausePatrol;
            Button btnPausePatrol = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnPausePatrol == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.btnSplitView;
            View btnSplitView = ViewBindings.findChildViewById(rootView, id);
            if (btnSplitView == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.btnStopPatrol;
            Button btnStopPatrol = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnStopPatrol == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.centerGuideLine;
            Guideline centerGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (centerGuideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.clInspectStatus;
            // A ConstraintLayout nested under the root and separate from it, found by searching
            // beneath the root.
            ConstraintLayout clInspectStatus = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clInspectStatus == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.frontGuideLine;
            Guideline frontGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (frontGuideLine == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.ivDoLocation;
            // AlphaImageButton is a custom widget type. The cast throws ClassCastException if the
            // layout puts a different view type under this id.
            AlphaImageButton ivDoLocation = (AlphaImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ivDoLocation == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.ivGpsAccuracy;
            ImageView ivGpsAccuracy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivGpsAccuracy == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.llBtnRoot;
            LinearLayout llBtnRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llBtnRoot == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.mapView;
            // The layout must declare TextureMapView or a subclass under mapView, because a
            // mismatched type fails the cast instead of yielding null.
            TextureMapView mapView = (TextureMapView) ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.nsvInspect;
            NestedScrollView nsvInspect = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nsvInspect == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.rvTaskItemShow;
            RecyclerView rvTaskItemShow = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvTaskItemShow == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tlSubProject;
            TabLayout tlSubProject = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tlSubProject == null) {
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

            id = PatrolCoreResources.id.tvIssueCountTitle;
            TextView tvIssueCountTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIssueCountTitle == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.tvProjectName;
            TextView tvProjectName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProjectName == null) {
                break missingId;
            }

            // Last lookup. Passing it means all 24 views were found, so the constructor call below
            // receives no null.
            id = PatrolCoreResources.id.vItemSplit;
            View vItemSplit = ViewBindings.findChildViewById(rootView, id);
            if (vItemSplit == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind was given a view that is not a
            // ConstraintLayout, even after every child was found.
            return new ActivityInspectBinding((ConstraintLayout) rootView, behindGuideLine,
                    btnPausePatrol, btnSplitView, btnStopPatrol, centerGuideLine, clInspectStatus,
                    frontGuideLine, headerView, ivDoLocation, ivGpsAccuracy, llBtnRoot, mapView,
                    nsvInspect, rvTaskItemShow, tlSubProject, tvDistance, tvDistanceTitle,
                    tvDuration, tvDurationTitle, tvGpsAccuracy, tvIssueCount, tvIssueCountTitle,
                    tvProjectName, vItemSplit);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message points at the exact id the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
