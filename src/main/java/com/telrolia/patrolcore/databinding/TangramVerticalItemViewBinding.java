/*
 * Wraps the tangram_vertical_item_view layout: a ConstraintLayout root with a plain View and three
 * TextViews, each kept in a final field. Both inflate overloads end in bind. bind looks up the
 * four children in a fixed order, stops at the first one that is absent, and turns that id into a
 * resource name for the thrown error.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;

public final class TangramVerticalItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View downSplit;

  @NonNull
  public final TextView downText;

  @NonNull
  public final TextView upRequire;

  @NonNull
  public final TextView upTitle;

  private TangramVerticalItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View downSplit, @NonNull TextView downText, @NonNull TextView upRequire,
      @NonNull TextView upTitle) {
    this.rootView = rootView;
    this.downSplit = downSplit;
    this.downText = downText;
    this.upRequire = upRequire;
    this.upTitle = upTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TangramVerticalItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TangramVerticalItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, and nothing is attached here; attaching
    // happens through addView only when attachToParent is true, and only then must parent be
    // non-null.
    View root = inflater.inflate(R.layout.tangram_vertical_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TangramVerticalItemViewBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the id that failed; for
    // example, if downText is missing, the error names downText even though downSplit was found.
    int id;
    missingId: {
      id = R.id.downSplit;
      View downSplit = ViewBindings.findChildViewById(rootView, id);
      if (downSplit == null) {
        break missingId;
      }

      id = R.id.downText;
      TextView downText = ViewBindings.findChildViewById(rootView, id);
      if (downText == null) {
        break missingId;
      }

      id = R.id.upRequire;
      TextView upRequire = ViewBindings.findChildViewById(rootView, id);
      if (upRequire == null) {
        break missingId;
      }

      id = R.id.upTitle;
      TextView upTitle = ViewBindings.findChildViewById(rootView, id);
      if (upTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a ConstraintLayout root; any other root
      // type throws ClassCastException here rather than the missing-view error.
      return new TangramVerticalItemViewBinding((ConstraintLayout) rootView, downSplit, downText,
          upRequire, upTitle);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
