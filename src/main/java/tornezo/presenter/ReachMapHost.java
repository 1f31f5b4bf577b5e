package tornezo.presenter;

import com.google.android.material.tabs.TabLayout;

/**
 * The start screen that shows ReachMapFragment under its tabs (StartActivity, CustomStartActivity).
 */
public interface ReachMapHost {
    TabLayout getTabLayout();

    int getTabHeight();

    default void onPanelExpanded() {
    }

    default void onPanelCollapsed() {
    }
}
