/*
 * Lets the user pick one person to assign and returns that choice to the calling screen. onCreate
 * attaches a presenter and inflates the layout; initViews then finds the views, and initData
 * parses the "actors" extra as a JSON array. setupActors turns each element into one ActorFragment
 * page and one tab titled by that element's actor_name. Fragments report picks through
 * onActorSelected into selectedActor. Tab changes pass that pick to the newly selected page, and
 * the confirm button returns it as "assign_result" with RESULT_OK.
 */
package com.telrolia.module_ytinspect.assign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_ytinspect.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import mvpview.StartView;
import assignpage.ActorPagerAdapter;
import assignpage.AssignPresenter;
import actorlist.ActorFragment;
import actorlist.ActorListAdapter;

public class AssignActivity extends BaseActivity<AssignPresenter> implements StartView, View.OnClickListener,
        ActorListAdapter.OnActorSelectedListener {

    private ViewPager viewPager;

    /**
     * Last pick reported by any page; null until the first pick, and read by both the tab listener
     * and onClick.
     */
    private JSONObject selectedActor;
    ActorPagerAdapter pagerAdapter;

    /**
     * 根据人员数据创建对应的fragment
     *
     * @param data 人员数据
     * @return fragments
     */
    private List<Fragment> createFragments(final JSONArray data) {
        List<Fragment> fragments = new ArrayList<>();
        if (data.length() == 0) {
            return fragments;
        }

        // For example, [{"actor_name":"A","data":[...]},{"actor_name":"B","data":[...]}] yields
        // two fragments, each given its own element's data array as text under "actor_data".
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            ActorFragment actorFragment = new ActorFragment();
            Bundle bundle = new Bundle();
            bundle.putString("actor_data", jsonObject.optJSONArray("data").toString());
            actorFragment.setArguments(bundle);
            // The activity itself is the listener, so a pick on any page lands in selectedActor.
            actorFragment.setOnActorSelectedListener(this);

            fragments.add(actorFragment);
        }

        return fragments;
    }

    /**
     * 获取所有的人员名称
     *
     * @param actorArray json array
     * @return 人员名称
     */
    private List<String> collectActorNames(final JSONArray actorArray) {
        List<String> actorNames = new ArrayList<>();
        for (int i = 0; i < actorArray.length(); i++) {
            JSONObject object = actorArray.optJSONObject(i);
            // optString returns an empty string when actor_name is absent, so the title list keeps
            // the same length and order as the fragment list.
            String actorName = object.optString("actor_name");
            actorNames.add(actorName);
        }
        return actorNames;
    }

    private void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.ytinspect_title_assign);


        View btnSelected = findViewById(R.id.btnSelected);
        btnSelected.setOnClickListener(this);

        // viewPager has to be assigned before initData runs, because setupActors gives it the
        // adapter.
        viewPager = findViewById(R.id.vpActor);
    }

    private void initData() {
        Intent intent = getIntent();
        JSONArray actorArray = null;
        try {
            actorArray = new JSONArray(intent.getStringExtra("actors"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupActors(actorArray);
    }

    /**
     * 根据人员数据设置分页和标签
     *
     * @param fragments 人员数据
     */
    void setupActors(final JSONArray fragments) {
        // The same array feeds both helpers, so page i and tab title i come from element i.
        pagerAdapter = new ActorPagerAdapter(getSupportFragmentManager(), createFragments(fragments), collectActorNames(fragments));
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabActors);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions follow the pager pages, so the position picks that page's
                // fragment, which then receives the pick made so far, possibly on another tab.
                ActorFragment actorFragment = (ActorFragment) pagerAdapter.getFragments().get(tab.getPosition());
                actorFragment.setSelectedActor(selectedActor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.btnSelected) {
            // An empty JSON object counts as no choice, the same as null.
            if (selectedActor == null || selectedActor.length() == 0) {
                showToast("请选择指派人员！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("assign_result", selectedActor.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AssignPresenter();
        presenter.attachView(this);
        // setContentView has to come before initViews, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.ytinspect_activity_assign);

        initViews();
        initData();
    }

    @Override
    public void onActorSelected(JSONObject selectedItem) {
        this.selectedActor = selectedItem;
    }
}
