/*
 * Gives typed access to the views of the action_bar_layout resource: three image buttons, two text
 * views and the RelativeLayout root. Both inflate overloads end in bind, and bind can also be
 * called directly on a root that was inflated elsewhere. bind looks up each child beneath the
 * root, casts it, and passes all of them to the private constructor. The first child it cannot
 * find ends the lookup with a NullPointerException naming that id.
 */
package com.telrolia.patrolcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrolia.patrolcore.PatrolCoreResources;

public final class ActionBarLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton ivBack;

    @NonNull
    public final ImageButton ivClose;

    @NonNull
    public final ImageButton ivRefresh;

    /**
     * Holds the same object as the private rootView field, because bind assigns the root itself
     * instead of searching for a child.
     */
    @NonNull
    public final RelativeLayout rlToolBar;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvTitle;

    private ActionBarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ivBack, @NonNull ImageButton ivClose, @NonNull ImageButton ivRefresh, @NonNull RelativeLayout rlToolBar, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivRefresh = ivRefresh;
        this.rlToolBar = rlToolBar;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, so a non-null parent only supplies
        // layout params and the addView below does the attaching. When attachToParent is true,
        // parent must not be null, or addView throws a NullPointerException.
        View root = inflater.inflate(PatrolCoreResources.layout.action_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in order; the first missing one is reported by its resource name.
        int id;
        // A break jumps past the block's return with id still set to the id that failed. Reaching
        // the return means every required child was found.
        missingId: {
            id = PatrolCoreResources.id.ivBack;
            ImageButton ivBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.ivClose;
            ImageButton ivClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = PatrolCoreResources.id.ivRefresh;
            ImageButton ivRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }

            // No lookup here, because the root is reused. This cast throws ClassCastException if
            // the root is not a RelativeLayout.
            RelativeLayout rlToolBar = (RelativeLayout) rootView;

            id = PatrolCoreResources.id.tvMore;
            TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = com.telrolia.patrolcore.R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActionBarLayoutBinding((RelativeLayout) rootView, ivBack, ivClose,
                    ivRefresh, rlToolBar, tvMore, tvTitle);
        }
        // Reached only through a break. For example, if ivClose is absent, id still holds its id
        // and the message ends with ivClose's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
