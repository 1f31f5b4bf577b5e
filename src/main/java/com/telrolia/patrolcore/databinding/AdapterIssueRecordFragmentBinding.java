/*
 * Wraps one inflated row layout that holds two images and five text views, and exposes each as a
 * final field so callers read them without repeated lookups. Both inflate overloads lead to bind,
 * which looks up every child by id under the root. It then either builds the holder or throws,
 * naming the first absent id. The constructor is private and only bind calls it, so a holder never
 * exists with a null view.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class AdapterIssueRecordFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to FrameLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  private final FrameLayout rootView;

  public final ImageView ivGoIssueRecordDetail;

  public final ImageView ivIssueRecord;

  public final TextView tvDate;

  public final TextView tvProjectName;

  public final TextView tvProjectNameHead;

  public final TextView tvStatueHead;

  public final TextView tvStatus;

  private AdapterIssueRecordFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivGoIssueRecordDetail, @NonNull ImageView ivIssueRecord,
      @NonNull TextView tvDate, @NonNull TextView tvProjectName,
      @NonNull TextView tvProjectNameHead, @NonNull TextView tvStatueHead,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivGoIssueRecordDetail = ivGoIssueRecordDetail;
    this.ivIssueRecord = ivIssueRecord;
    this.tvDate = tvDate;
    this.tvProjectName = tvProjectName;
    this.tvProjectNameHead = tvProjectNameHead;
    this.tvStatueHead = tvStatueHead;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterIssueRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's container-dependent layout attributes are not applied
    // and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterIssueRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false resolves the root's layout attributes against parent while
    // the inflater returns the root rather than parent; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_issue_record_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterIssueRecordFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss: if ivGoIssueRecordDetail is found
      // but ivIssueRecord is not, id still holds R.id.ivIssueRecord when the break fires, and
      // tvDate through tvStatus are never searched.
      id = R.id.ivGoIssueRecordDetail;
      ImageView ivGoIssueRecordDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivGoIssueRecordDetail == null) {
        break missingId;
      }

      id = R.id.ivIssueRecord;
      ImageView ivIssueRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivIssueRecord == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvProjectNameHead;
      TextView tvProjectNameHead = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectNameHead == null) {
        break missingId;
      }

      id = R.id.tvStatueHead;
      TextView tvStatueHead = ViewBindings.findChildViewById(rootView, id);
      if (tvStatueHead == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new AdapterIssueRecordFragmentBinding((FrameLayout) rootView, ivGoIssueRecordDetail,
          ivIssueRecord, tvDate, tvProjectName, tvProjectNameHead, tvStatueHead, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
