/*
 * Exposes the three AlphaImageButton children of a SquareFrameLayout-rooted item layout as final
 * fields, set once by a private constructor. Both inflate overloads pass the new root to bind,
 * which resolves imgDel, imgPlay and imgShow in that order. It stops at the first id the lookup
 * cannot find and throws a NullPointerException built from that id's resource name. A holder is
 * created only when all three resolve.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.R;
import com.telrolia.widget.layout.SquareFrameLayout;
import com.telrolia.widget.view.AlphaImageButton;

public final class AdapterTangramMediaVideoViewBinding implements ViewBinding {
  private final SquareFrameLayout rootView;

  public final AlphaImageButton imgDel;

  public final AlphaImageButton imgPlay;

  public final AlphaImageButton imgShow;

  private AdapterTangramMediaVideoViewBinding(@NonNull SquareFrameLayout rootView,
      @NonNull AlphaImageButton imgDel, @NonNull AlphaImageButton imgPlay,
      @NonNull AlphaImageButton imgShow) {
    this.rootView = rootView;
    this.imgDel = imgDel;
    this.imgPlay = imgPlay;
    this.imgShow = imgShow;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTangramMediaVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTangramMediaVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but returns the root unattached; when
    // attachToParent is true the root is added here, so parent must not be null.
    View root = inflater.inflate(R.layout.adapter_tangram_media_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTangramMediaVideoViewBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgDel;
      AlphaImageButton imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      // If imgDel resolved but imgPlay did not, id holds R.id.imgPlay when the break fires, so the
      // message names imgPlay and imgShow is never looked up.
      id = R.id.imgPlay;
      AlphaImageButton imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.imgShow;
      AlphaImageButton imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      return new AdapterTangramMediaVideoViewBinding((SquareFrameLayout) rootView, imgDel, imgPlay,
          imgShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
