/*
 * Wraps a SquareFrameLayout-rooted item layout that carries two AlphaImageButton children, exposed
 * as final fields. Either inflate path ends in bind, which resolves imgDel and then imgShow by id.
 * If both resolve it constructs the holder; otherwise it throws a NullPointerException whose
 * message is the resource name of the id that failed first.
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

public final class AdapterTangramMediaPhotoViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to SquareFrameLayout, so any other root type fails
   * there.
   */
  private final SquareFrameLayout rootView;

  public final AlphaImageButton imgDel;

  public final AlphaImageButton imgShow;

  private AdapterTangramMediaPhotoViewBinding(@NonNull SquareFrameLayout rootView,
      @NonNull AlphaImageButton imgDel, @NonNull AlphaImageButton imgShow) {
    this.rootView = rootView;
    this.imgDel = imgDel;
    this.imgShow = imgShow;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTangramMediaPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTangramMediaPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params and leaves the root detached, so the call
    // returns the root; attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_tangram_media_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTangramMediaPhotoViewBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgDel;
      AlphaImageButton imgDel = ViewBindings.findChildViewById(rootView, id);
      if (imgDel == null) {
        break missingId;
      }

      // Looked up only when imgDel was found; with imgDel missing the exception reports imgDel
      // even if imgShow is also absent.
      id = R.id.imgShow;
      AlphaImageButton imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      return new AdapterTangramMediaPhotoViewBinding((SquareFrameLayout) rootView, imgDel,
          imgShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
