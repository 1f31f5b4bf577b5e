package startpage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrolia.module_ytinspect.start.StartFragment;
import com.telrolia.module_ytinspect.start.cache.CacheFragment;

/**
 * Pages of the inspection patrol's start page (module_ytinspect StartActivity): where a patrol
 * starts, then the cached patrols.
 */
public class StartPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public StartPagerAdapter(FragmentManager fm, String[] titles) {
        // both pages resume with the page: the cache page counts the cached patrols for its tab's badge
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new StartFragment() : new CacheFragment();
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
