/*
 * Shows two tabbed pages of a notice's receivers in a ViewPager. Both fragments get the same
 * "noticeId" argument, taken from the launching intent. onCreate sets the layout, wires the back
 * control, and builds the fragments, adapter and tabs. setFirstTabCount and setSecondTabCount
 * later relabel the tabs with counts. onDestroy releases the adapter and clears the fragment list.
 */
package com.telrolia.module_notification.readaction;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import readlist.FirstReceiversFragment;
import readlist.ReceiversPagerAdapter;
import readlist.SecondReceiversFragment;

import java.util.ArrayList;
import java.util.List;

public class ReceiversReadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in setupTabsAndPager during onCreate. The count setters rely on it and on the tabs
     * created from the pager.
     */
    public TabLayout tabLayout;
    public ReceiversPagerAdapter adapter;
    public List<Fragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        initViews();
    }

    private void initViews() {
        setupListeners();
        setupTabsAndPager();
    }

    private void setupTabsAndPager() {
        tabLayout = findViewById(R.id.N);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ViewPager viewPager = findViewById(R.id.u0);
        fragments = createFragments();
        // The fragment list and the titles share an order: index 0 is the first fragment with
        // title R.string.G, and index 1 is the second with R.string.F.
        adapter = new ReceiversPagerAdapter(getSupportFragmentManager(), fragments, getTabTitles());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, which is why getTabAt(0) and
        // getTabAt(1) exist in the count setters.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupListeners() {
        findViewById(R.id.m).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m) {
            finish();
        }
    }

    private String[] getTabTitles() {
        return new String[]{getString(R.string.G),
                getString(R.string.F)};
    }

    private String getNoticeId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // With no extras at all, both fragments receive "" as the notice id.
            return "";
        }
        return bundle.getString("noticeId", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before setupTabsAndPager has assigned these
        // fields.
        if (adapter != null) {
            adapter.release();
        }
        if (fragments != null) {
            fragments.clear();
        }
    }

    public void setSecondTabCount(int count) {
        // The label is rebuilt from the base string each time, so a count of 5 gives the title
        // plus "(5)" and repeated calls don't stack suffixes.
        tabLayout.getTabAt(1).setText(getString(R.string.F)
                + "(" + count + ")");
    }

    public void setFirstTabCount(int count) {
        tabLayout.getTabAt(0).setText(getString(R.string.G)
                + "(" + count + ")");
    }

    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();

        // One Bundle instance is shared as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", getNoticeId());

        Fragment firstFragment = new FirstReceiversFragment();
        firstFragment.setArguments(bundle);
        list.add(firstFragment);

        Fragment secondFragment = new SecondReceiversFragment();
        secondFragment.setArguments(bundle);
        list.add(secondFragment);

        return list;
    }
}
