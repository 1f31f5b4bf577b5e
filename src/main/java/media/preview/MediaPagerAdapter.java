/*
 * Pages over a caller-supplied list of fragments, serving each position straight from that list.
 */
package media.preview;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 媒体文件预览（照片，视频）单独页面的适配器
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public MediaPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Empties the shared list object and drops the reference, after which getCount reports 0; a
     * second call does nothing.
     */
    public void clearFragments(){
        if(null != fragments){
            fragments.clear();
            fragments = null;
        }
    }

    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.size();
    }
}
