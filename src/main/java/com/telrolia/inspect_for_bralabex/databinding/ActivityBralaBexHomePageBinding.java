/*
 * Gives typed access to the home page's tab bar and its page pager. There is no bind method.
 * inflate inflates the layout unattached, optionally adds it to the parent, and looks up both
 * children with findViewById before passing them to the constructor. The root is cast to
 * ConstraintLayout.
 */
package com.telrolia.inspect_for_bralabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.inspect_for_bralabex.R;

/** Typed references to the views of activity_brala_bex_home_page: the tab bar and the pages. */
public final class ActivityBralaBexHomePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tlHomePageTabRoot;

  @NonNull
  public final ViewPager2 vp2HomePageFragmentRoot;

  private ActivityBralaBexHomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tlHomePageTabRoot, @NonNull ViewPager2 vp2HomePageFragmentRoot) {
    this.rootView = rootView;
    this.tlHomePageTabRoot = tlHomePageTabRoot;
    this.vp2HomePageFragmentRoot = vp2HomePageFragmentRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBralaBexHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBralaBexHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params suited to that
    // parent, while attachment stays under the caller's control.
    View root = inflater.inflate(R.layout.activity_brala_bex_home_page, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    // findViewById searches the whole inflated tree, so the two ids may sit at any depth under the
    // root.
    return new ActivityBralaBexHomePageBinding((ConstraintLayout) root,
        root.findViewById(R.id.tl_home_page_tab_root), root.findViewById(R.id.vp2_home_page_fragment_root));
  }
}
