/*
 * Supplies news tab pages to a ViewPager, one per news tab, with titles taken from each tab's
 * class name. The page count follows newsTabs while the pages come from the fragments list, so the
 * two lists must line up by index. instantiateItem lets FragmentPagerAdapter find or create the
 * page, copies the arguments from the list entry and shows it. setData swaps both lists and
 * refreshes.
 */
package app.news;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import mainpage.FragmentArgs;

import com.telrolia.module_hezhangmainpage.api.bean.NewsTabBean;

import java.util.ArrayList;
import java.util.List;

public class NewsTabPagerAdapter extends FragmentPagerAdapter {
    public List<NewsTabBean.DataBean> newsTabs;
    public List<String> titles;
    public List<Fragment> fragments;
    public FragmentManager fragmentManager;

    public NewsTabPagerAdapter(FragmentManager fm, List<NewsTabBean.DataBean> newsTabs, List<Fragment> fragments) {
        super(fm);
        this.newsTabs = newsTabs;
        this.fragments = fragments;
        titles = new ArrayList<>();
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Without a fragment list, an empty Fragment stands in at every position.
        if (fragments == null) {
            return new Fragment();
        }
        return fragments.get(position);
    }

    public final String makeFragmentTag(int viewId, long itemId) {
        // For container id 5 and item id 2 this gives "android:switcher:5:2".
        String fragmentTag = "android:switcher:" + viewId + ":" + itemId;
        return fragmentTag;
    }

    public void setData(final List<NewsTabBean.DataBean> newsTabs, final List<Fragment> fragments) {
        this.newsTabs = newsTabs;
        this.fragments = fragments;

        NewsTabBean.DataBean tab = fragments.isEmpty() || fragments.get(0).getArguments() == null
                ? null : fragments.get(0).getArguments().getParcelable(FragmentArgs.KEY_NEWS_TAB);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from newsTabs, not from fragments.
        return newsTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsTabs.get(position).getClass_name();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = makeFragmentTag(container.getId(), getItemId(position));
        // Every instantiation appends a tag, so titles grows each time a page is created again.
        titles.add(tag);
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Copies the arguments from the list entry onto whichever instance the superclass
        // returned.
        fragment.setArguments(fragments.get(position).getArguments());
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }
}
