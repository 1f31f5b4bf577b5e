package tabbar;

import com.telrolia.ecloud.widget.BottomBar;

/**
 * Told when a tab of a BottomBar is clicked; tabId is the view id of that tab.
 */
public interface OnCheckedChangeListener {

    void onTabChecked(BottomBar bar, int tabId);
}
