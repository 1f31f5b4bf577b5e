package startpage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tornezo.cache.CacheFragment;
import tornezo.presenter.ReachMapFragment;

/**
 * Pages of the patrol start page (StartActivity): the reach map where a patrol starts, then the
 * cached patrols. The reach handed over by the caller is preselected on the map.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public String[] titles;
    public String reach;

    public TabPagerAdapter(FragmentManager fm, String[] titles, String reach) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.reach = reach;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ReachMapFragment.newInstance(reach);
        }
        return new CacheFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
