/*
 * Builds its four children in code and exposes them for the owning screen to fill. They are added
 * in a fixed order, so the refresh list lies at the bottom of the frame, then the empty view, then
 * the no-network bar, with the type list on top. Each show or hide method only flips one child's
 * visibility. Changes to the type list are also reported to the listener, so the owner can react.
 */
package com.telrolia.module_notification.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telrolia.ecloudbase.widget.swip.SwipeRecylerView;
import com.telrolia.module_notification.R;

/**
 * Body of the notices tab: the pull-to-refresh notice list, a drop-down list of the notice types
 * over it, an empty view and a no-network bar.
 */
public class NotificationContainerLayout extends FrameLayout {

    public interface OnTypeVisibleChangedListener {
        void onTypeVisibleChanged(boolean visible);
    }

    public final SmartRefreshLayout refreshLayout;
    public final SwipeRecylerView notificationContainer;
    public final RecyclerView typeContainer;
    public final TextView emptyView;
    public final TextView noNetworkView;
    /**
     * Optional; when it is null, type list changes go unreported.
     */
    public OnTypeVisibleChangedListener listener;

    public NotificationContainerLayout(Context context) {
        this(context, null);
    }

    public NotificationContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        notificationContainer = new SwipeRecylerView(context);
        refreshLayout.setRefreshContent(notificationContainer);
        // The refresh layout wraps the notice list and fills the frame. It is added first, so
        // every later child draws over it.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText(R.string.notification_empty);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        // Centred over the list, and hidden until showEmptyView is called.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        noNetworkView = new TextView(context);
        noNetworkView.setText(R.string.notification_no_network);
        noNetworkView.setGravity(Gravity.CENTER);
        noNetworkView.setBackgroundColor(Color.parseColor("#FFF3E0"));
        noNetworkView.setVisibility(GONE);
        addView(noNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // Added last, so when shown it covers the list and the no-network bar at the top.
        typeContainer = new RecyclerView(context);
        typeContainer.setBackgroundColor(Color.WHITE);
        typeContainer.setVisibility(GONE);
        addView(typeContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getTypeContainer() {
        return typeContainer;
    }

    public RecyclerView getNotificationContainer() {
        return notificationContainer;
    }

    public void setOnTypeVisiableChangedListener(OnTypeVisibleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Derived from the view's own visibility rather than from a separate flag.
     */
    public boolean isTypeListVisible() {
        return typeContainer.getVisibility() == VISIBLE;
    }

    public void showTypeList() {
        setTypeListVisible(true);
    }

    public void hideTypeList() {
        setTypeListVisible(false);
    }

    /**
     * Notifies the listener on every call, even when the visibility was already the requested one.
     */
    public void setTypeListVisible(boolean visible) {
        typeContainer.setVisibility(visible ? VISIBLE : GONE);
        if (listener != null) {
            listener.onTypeVisibleChanged(visible);
        }
    }

    public void showNoNetwork() {
        // Shares the top edge with the type list, which covers it while the type list is open.
        noNetworkView.setVisibility(VISIBLE);
    }

    public void hideNoNetwork() {
        noNetworkView.setVisibility(GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }
}
