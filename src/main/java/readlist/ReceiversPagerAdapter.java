/*
 * Serves tab fragments and titles by position from the two lists given to it. Only the current
 * page's fragment reaches the resumed state. release drops both references, after which getCount
 * reports 0.
 */
package readlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The receiver tabs of one notice, with their titles.
 */
public class ReceiversPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public ReceiversPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same positions as the fragments, so the array needs at least as
        // many entries as the fragment list.
        return titles[position];
    }

    public void release() {
        fragments = null;
        titles = null;
    }
}
