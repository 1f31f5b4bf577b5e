/*
 * Binds the popupwindow_item_select_root layout, whose FrameLayout root contains a search
 * EditText, two AlphaImageButtons, a ConstraintLayout named llItemRoot, a RecyclerView and a
 * header TextView. inflate builds the tree from the layout resource and forwards its root to bind.
 * bind resolves the six IDs in field order and builds the holder only when all of them are
 * present. The binding stores references only: it attaches no listeners and sets no text on these
 * views.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;
import com.telrolia.widget.view.AlphaImageButton;

public final class PopupwindowItemSelectRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final AlphaImageButton ivClearInput;

  @NonNull
  public final AlphaImageButton ivClosePopupWindow;

  /**
   * llItemRoot is a nested ConstraintLayout found beneath the FrameLayout root; it is not the root
   * itself, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llItemRoot;

  @NonNull
  public final RecyclerView rvItemSelect;

  @NonNull
  public final TextView tvHeadName;

  private PopupwindowItemSelectRootBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etSearch, @NonNull AlphaImageButton ivClearInput,
      @NonNull AlphaImageButton ivClosePopupWindow, @NonNull ConstraintLayout llItemRoot,
      @NonNull RecyclerView rvItemSelect, @NonNull TextView tvHeadName) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClearInput = ivClearInput;
    this.ivClosePopupWindow = ivClosePopupWindow;
    this.llItemRoot = llItemRoot;
    this.rvItemSelect = rvItemSelect;
    this.tvHeadName = tvHeadName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowItemSelectRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowItemSelectRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the root layout params suited to parent; the root is
    // added to parent only when attachToParent is true.
    View root = inflater.inflate(PatrolCoreResources.layout.popupwindow_item_select_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowItemSelectRootBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Because the block is left at the first null, a layout missing both ivClearInput and
    // tvHeadName reports only ivClearInput; once ivClearInput is present, a later bind would
    // report tvHeadName.
    missingId: {
      id = PatrolCoreResources.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivClearInput;
      AlphaImageButton ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.ivClosePopupWindow;
      AlphaImageButton ivClosePopupWindow = ViewBindings.findChildViewById(rootView, id);
      if (ivClosePopupWindow == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.llItemRoot;
      ConstraintLayout llItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (llItemRoot == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.rvItemSelect;
      RecyclerView rvItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvItemSelect == null) {
        break missingId;
      }

      id = PatrolCoreResources.id.tvHeadName;
      TextView tvHeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadName == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's top element to be a FrameLayout.
      return new PopupwindowItemSelectRootBinding((FrameLayout) rootView, etSearch, ivClearInput,
          ivClosePopupWindow, llItemRoot, rvItemSelect, tvHeadName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
