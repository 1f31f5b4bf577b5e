/*
 * Feeds a ViewPager2 from a list of fragments that are built in advance. Each position returns the
 * stored instance, and the list size is the page count.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 选择界面的页面：按列表顺序给出已建好的 Fragment
 */
public class ChoicePagerAdapter extends FragmentStateAdapter {
    /**
     * Assignment keeps a reference to the caller's list rather than a copy, so later changes to
     * that list change the pages.
     */
    public final List<Fragment> fragments;

    public ChoicePagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
