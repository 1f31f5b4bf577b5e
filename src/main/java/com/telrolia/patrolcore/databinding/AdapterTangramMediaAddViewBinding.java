/*
 * Holds the one AlphaImageButton inside a SquareFrameLayout-rooted item layout. Both inflate
 * overloads reach bind, which looks up the button by id below the root and builds the holder, or
 * throws a NullPointerException naming the id if the lookup returns null.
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

public final class AdapterTangramMediaAddViewBinding implements ViewBinding {
  private final SquareFrameLayout rootView;

  public final AlphaImageButton imgAdd;

  private AdapterTangramMediaAddViewBinding(@NonNull SquareFrameLayout rootView,
      @NonNull AlphaImageButton imgAdd) {
    this.rootView = rootView;
    this.imgAdd = imgAdd;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTangramMediaAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTangramMediaAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params apply, but returns the root unattached;
    // attachToParent true then adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_tangram_media_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTangramMediaAddViewBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.imgAdd;
      AlphaImageButton imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      // The root must itself be a SquareFrameLayout or this cast throws ClassCastException; the
      // button is searched among the root's descendants, not the root itself.
      return new AdapterTangramMediaAddViewBinding((SquareFrameLayout) rootView, imgAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
