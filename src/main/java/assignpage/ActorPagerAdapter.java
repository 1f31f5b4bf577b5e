/*
 * Pairs each fragment with the tab title at the same index for a ViewPager, so page i is
 * fragments.get(i) titled titles.get(i).
 */
package assignpage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per actor group of the inspection patrol's assign screen, titled with the group's name.
 */
public class ActorPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public ActorPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the current page reaches onResume; the pages beside it stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public List<Fragment> getFragments() {
        // Returns the adapter's own list, not a copy, so callers reach the same fragment instances
        // the pager shows.
        return fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // fragments decides the page count, so titles needs an entry for every fragment, or this
        // index is out of range.
        return titles.get(position);
    }
}
