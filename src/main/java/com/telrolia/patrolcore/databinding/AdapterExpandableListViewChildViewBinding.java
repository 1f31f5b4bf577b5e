/*
 * Binds the adapter_expandable_list_view_child_view layout: a LinearLayout root holding one
 * required child, tvTags, of type BottomRightSelectedView. bind finds that child by ID and returns
 * the binding, or it throws a NullPointerException that names the ID if the child is absent.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;
import com.telrolia.patrolcore.widget.BottomRightSelectedView;

public final class AdapterExpandableListViewChildViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BottomRightSelectedView tvTags;

  private AdapterExpandableListViewChildViewBinding(LinearLayout rootView,
      BottomRightSelectedView tvTags) {
    this.rootView = rootView;
    this.tvTags = tvTags;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AdapterExpandableListViewChildViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AdapterExpandableListViewChildViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_expandable_list_view_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the labelled block either returns at once or breaks to the throw; a view
   * with ID tvTags that is not a BottomRightSelectedView throws ClassCastException instead of the
   * named exception.
   */
  public static AdapterExpandableListViewChildViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tvTags;
      BottomRightSelectedView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      // The root is cast only after tvTags is found, so a root that is not a LinearLayout surfaces
      // as ClassCastException.
      return new AdapterExpandableListViewChildViewBinding((LinearLayout) rootView, tvTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
