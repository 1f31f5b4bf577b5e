/*
 * Shows one tab page per actor from a JSON array passed in the launching Intent, then returns the
 * collected assignment as an activity result. Pages report their selection through
 * setAssignResult, which stores the latest JSONObject. When a tab is selected, the stored object
 * is handed to that page. The confirm button returns the object as a string extra only when it is
 * non-empty.
 */
package com.telrolia.module_tornezo.assign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_tornezo.R;

import java.util.ArrayList;
import java.util.List;

import assigning.AssignPagerAdapter;
import assigning.AssignPresenter;
import actorlist.ActorFragment;
import actorlist.ActorFragmentContract;
import app.baseview.BaseView2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignActivity extends BaseActivity<AssignPresenter> implements BaseView2, View.OnClickListener, ActorFragmentContract.Callback {
    public ViewPager viewPager;
    //所有指派结果
    public JSONObject assignResult;
    /**
     * Built in setupTabs; the tab listener reads fragments back from it by tab position.
     */
    public AssignPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AssignPresenter();
        presenter.attachView(this);
        setContentView(R.layout.b);
        // initViews must run first because setupTabs attaches the adapter to viewPager, which
        // initViews looks up.
        initViews();
        initData();
    }

    private void initData() {
        JSONArray actors = null;
        try {
            // Expects a JSON array string whose elements carry actor_name and a data array; on a
            // parse failure the trace is printed and actors stays null.
            actors = new JSONArray(getIntent().getStringExtra("actors"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupTabs(actors);
    }

    private void initViews() {
        findViewById(R.id.w).setOnClickListener(this);
        ((TextView) findViewById(R.id.B0)).setText(R.string.N);
        findViewById(R.id.n).setOnClickListener(this);
        viewPager = findViewById(R.id.K0);
    }

    public final List<Fragment> createFragments(JSONArray actorData) {
        List<Fragment> fragments = new ArrayList<>();
        // An empty array gives an empty list, so the pager shows no pages.
        if (actorData.length() == 0) {
            return fragments;
        }
        for (int i = 0; i < actorData.length(); i++) {
            JSONObject actor = actorData.optJSONObject(i);
            ActorFragment fragment = new ActorFragment();
            Bundle bundle = new Bundle();
            // Each page receives only its own actor's data array, re-serialized as a string.
            bundle.putString("actor_data", actor.optJSONArray("data").toString());
            fragment.setArguments(bundle);
            // Lets the page report selections back through setAssignResult.
            fragment.setCallback(this);
            fragments.add(fragment);
        }
        return fragments;
    }

    public final List<String> getActorNames(JSONArray actors) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < actors.length(); i++) {
            // Uses the same index order as createFragments, so tab i is titled with the actor
            // whose data page i shows; a missing actor_name gives an empty string.
            names.add(actors.optJSONObject(i).optString("actor_name"));
        }
        return names;
    }

    public void setupTabs(JSONArray actors) {

        pagerAdapter = new AssignPagerAdapter(getSupportFragmentManager(), createFragments(actors), getActorNames(actors));
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.Z);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // hand the current selection to the page being shown
                ((ActorFragment) pagerAdapter.getFragments().get(tab.getPosition())).syncAssignResult(assignResult);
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
        if (id == R.id.w) {
            // Closes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
        } else if (id == R.id.n) {
            // Covers both cases where nothing is selected, no report yet or an empty object, and
            // shows a prompt instead of returning.
            if (assignResult == null || assignResult.length() == 0) {
                showMessageDialog("请选择指派人员！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("assign_result", assignResult.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void setAssignResult(JSONObject assignResult) {
        this.assignResult = assignResult;
    }
}
