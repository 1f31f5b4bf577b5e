package tornezo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.tornezo.list.CydaVelFragment;
import tornezo.presenter.ReachMapFragment;

/**
 * Pages of the patrol start page with search (CustomStartActivity): the reach map, then the cached
 * patrols. The reach handed over by the caller is preselected on the map.
 */
public class ReachPagerAdapter extends FragmentPagerAdapter {
    public String[] titles;
    public String reach;

    public ReachPagerAdapter(FragmentManager fm, String[] titles, String reach) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.reach = reach;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ReachMapFragment.newInstance(reach);
        }
        return new CydaVelFragment();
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
