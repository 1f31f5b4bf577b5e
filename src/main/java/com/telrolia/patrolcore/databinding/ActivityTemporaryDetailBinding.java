/*
 * Wraps the view tree of the activity_temporary_detail layout so callers reach each child view
 * through a public final field instead of their own findViewById calls. Both inflate methods end
 * in bind, and callers can also hand an already inflated root straight to bind. bind looks up all
 * thirty child IDs in a fixed order. It throws on the first one absent from the tree, so a
 * returned binding never holds a null field. The root must be a LinearLayout, which getRoot
 * returns.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.patrolcore.R;
import com.telrolia.widget.view.AlphaImageButton;

public final class ActivityTemporaryDetailBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout, and reachable from outside only
   * through getRoot.
   */
  private final LinearLayout rootView;

  public final Button btnDeletePatrol;

  public final Button btnUploadPatrol;

  /**
   * A Guideline is an invisible positioning helper, but bind still requires it, so removing either
   * guideline from the layout makes bind throw.
   */
  public final Guideline guideLine;

  public final AlphaImageButton ivBack;

  public final ImageView ivNoIssue;

  /**
   * The binding only holds this map view and never creates, resumes, pauses or destroys it, so any
   * map lifecycle calls fall to the code that owns this binding.
   */
  public final TextureMapView map;

  public final View mapSplitView;

  public final NestedScrollView nsvDetail;

  public final Guideline outGuideLine;

  public final RelativeLayout rlActionBar;

  public final RecyclerView rvPatrolItemShow;

  public final View splitView1;

  public final View splitView2;

  public final TabLayout tlSubProject;

  public final TextView tvDistance;

  public final TextView tvDistanceTitle;

  public final TextView tvEndTime;

  public final TextView tvEndTimeTitle;

  public final TextView tvIssue;

  public final TextView tvIssueHead;

  public final TextView tvIssueTitle;

  public final TextView tvItemName;

  public final TextView tvPatrolDuration;

  public final TextView tvPatrolTime;

  public final TextView tvPatrolTimeTitle;

  public final TextView tvStartTime;

  public final TextView tvStartTimeTitle;

  public final TextView tvTitle;

  public final TextView tvUserName;

  public final TextView tvUserNameTitle;

  /**
   * Private, so bind is the only caller and every argument has already been checked non-null; the
   * argument order must match the call in bind, since many parameters share the type TextView and
   * a swap would still compile.
   */
  private ActivityTemporaryDetailBinding(LinearLayout rootView, Button btnDeletePatrol,
      Button btnUploadPatrol, Guideline guideLine, AlphaImageButton ivBack, ImageView ivNoIssue,
      TextureMapView map, View mapSplitView, NestedScrollView nsvDetail, Guideline outGuideLine,
      RelativeLayout rlActionBar, RecyclerView rvPatrolItemShow, View splitView1, View splitView2,
      TabLayout tlSubProject, TextView tvDistance, TextView tvDistanceTitle, TextView tvEndTime,
      TextView tvEndTimeTitle, TextView tvIssue, TextView tvIssueHead, TextView tvIssueTitle,
      TextView tvItemName, TextView tvPatrolDuration, TextView tvPatrolTime,
      TextView tvPatrolTimeTitle, TextView tvStartTime, TextView tvStartTimeTitle, TextView tvTitle,
      TextView tvUserName, TextView tvUserNameTitle) {
    this.rootView = rootView;
    this.btnDeletePatrol = btnDeletePatrol;
    this.btnUploadPatrol = btnUploadPatrol;
    this.guideLine = guideLine;
    this.ivBack = ivBack;
    this.ivNoIssue = ivNoIssue;
    this.map = map;
    this.mapSplitView = mapSplitView;
    this.nsvDetail = nsvDetail;
    this.outGuideLine = outGuideLine;
    this.rlActionBar = rlActionBar;
    this.rvPatrolItemShow = rvPatrolItemShow;
    this.splitView1 = splitView1;
    this.splitView2 = splitView2;
    this.tlSubProject = tlSubProject;
    this.tvDistance = tvDistance;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeTitle = tvEndTimeTitle;
    this.tvIssue = tvIssue;
    this.tvIssueHead = tvIssueHead;
    this.tvIssueTitle = tvIssueTitle;
    this.tvItemName = tvItemName;
    this.tvPatrolDuration = tvPatrolDuration;
    this.tvPatrolTime = tvPatrolTime;
    this.tvPatrolTimeTitle = tvPatrolTimeTitle;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeTitle = tvStartTimeTitle;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvUserNameTitle = tvUserNameTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout_ attributes on the layout's root element are not turned into
   * layout params at inflation time.
   */
  public static ActivityTemporaryDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemporaryDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself when asked; the parent
    // still supplies layout params for the root, and the result stays the inflated root rather
    // than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_temporary_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a root already inflated from this layout and searches the views under it with
   * ViewBindings.findChildViewById, one required ID at a time.
   */
  public static ActivityTemporaryDetailBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor call and
    // landing on the throw below; for example, if tvIssue is absent, the first eighteen lookups
    // succeed, id is left at R.id.tvIssue and the message names that resource.
    missingId: {
      id = R.id.btnDeletePatrol;
      // The result is assigned to the declared type unchecked, so a view with this ID but another
      // class throws ClassCastException here instead of taking the missing-view path.
      Button btnDeletePatrol = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePatrol == null) {
        break missingId;
      }

      id = R.id.btnUploadPatrol;
      Button btnUploadPatrol = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPatrol == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AlphaImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNoIssue;
      ImageView ivNoIssue = ViewBindings.findChildViewById(rootView, id);
      if (ivNoIssue == null) {
        break missingId;
      }

      id = R.id.map;
      TextureMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapSplitView;
      View mapSplitView = ViewBindings.findChildViewById(rootView, id);
      if (mapSplitView == null) {
        break missingId;
      }

      id = R.id.nsvDetail;
      NestedScrollView nsvDetail = ViewBindings.findChildViewById(rootView, id);
      if (nsvDetail == null) {
        break missingId;
      }

      id = R.id.outGuideLine;
      Guideline outGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (outGuideLine == null) {
        break missingId;
      }

      id = R.id.rlActionBar;
      RelativeLayout rlActionBar = ViewBindings.findChildViewById(rootView, id);
      if (rlActionBar == null) {
        break missingId;
      }

      id = R.id.rvPatrolItemShow;
      RecyclerView rvPatrolItemShow = ViewBindings.findChildViewById(rootView, id);
      if (rvPatrolItemShow == null) {
        break missingId;
      }

      id = R.id.splitView1;
      View splitView1 = ViewBindings.findChildViewById(rootView, id);
      if (splitView1 == null) {
        break missingId;
      }

      id = R.id.splitView2;
      View splitView2 = ViewBindings.findChildViewById(rootView, id);
      if (splitView2 == null) {
        break missingId;
      }

      id = R.id.tlSubProject;
      TabLayout tlSubProject = ViewBindings.findChildViewById(rootView, id);
      if (tlSubProject == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDistanceTitle;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvEndTimeTitle;
      TextView tvEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvIssue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tvIssueHead;
      TextView tvIssueHead = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueHead == null) {
        break missingId;
      }

      id = R.id.tvIssueTitle;
      TextView tvIssueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueTitle == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvPatrolDuration;
      TextView tvPatrolDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolDuration == null) {
        break missingId;
      }

      id = R.id.tvPatrolTime;
      TextView tvPatrolTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolTime == null) {
        break missingId;
      }

      id = R.id.tvPatrolTimeTitle;
      TextView tvPatrolTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvStartTimeTitle;
      TextView tvStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserNameTitle;
      TextView tvUserNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTitle == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityTemporaryDetailBinding((LinearLayout) rootView, btnDeletePatrol,
          btnUploadPatrol, guideLine, ivBack, ivNoIssue, map, mapSplitView, nsvDetail, outGuideLine,
          rlActionBar, rvPatrolItemShow, splitView1, splitView2, tlSubProject, tvDistance,
          tvDistanceTitle, tvEndTime, tvEndTimeTitle, tvIssue, tvIssueHead, tvIssueTitle, tvItemName,
          tvPatrolDuration, tvPatrolTime, tvPatrolTimeTitle, tvStartTime, tvStartTimeTitle, tvTitle,
          tvUserName, tvUserNameTitle);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding ever escapes; a missing view always ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
