/*
 * Shows a tabbed picker built from a JSON flow config stored in preferences and returns the user's
 * selection to the calling activity. initView reads the config and takes the "data" array of the
 * entry whose id is 100. Each element of that array becomes one ActorListFragment page, and its
 * "actor_name" becomes the tab title. The pages go into a ViewPager linked to a TabLayout. When
 * the view with id e is clicked, onClick asks the current page's fragment for its selection and,
 * if that selection is non-empty, finishes with it as the result.
 */
package com.telrolia.module_signin.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;

import actor.ActorListFragment;
import adapter.FlowPagerAdapter;
import app.util.PreferenceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager viewPager;

    @Override
    public void initExtras(Bundle bundle) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.d);
        findViewById(R.id.e).setOnClickListener(this);
        viewPager = findViewById(R.id.A1);
        JSONArray flows = new JSONArray();
        try {
            // Joining with "" turns the stored value into a string, so a missing or null value
            // becomes "null". Any text that is not a JSON array throws, and the catch leaves flows
            // empty, so no tabs are shown.
            JSONArray orgArray = new JSONArray("" + PreferenceUtils2.getPreference(this, "flow_config", ""));
            for (int i = 0; i < orgArray.length(); i++) {
                JSONObject flowObject = orgArray.optJSONObject(i);
                // The loop never breaks, so if several entries have id 100 the last one wins; if
                // none match, flows stays empty.
                if (flowObject.optInt("id") == 100) {
                    flows = flowObject.optJSONArray("data");
                    if (flows == null) {
                        flows = new JSONArray();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            flows = new JSONArray();
        }
        // Fragments and titles are built from the same array in the same order, so tab i labels
        // page i.
        viewPager.setAdapter(new FlowPagerAdapter(getSupportFragmentManager(), createFragments(flows), createTabTitles(flows)));
        TabLayout tabLayout = findViewById(R.id.r0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        titleBar.setTitleText("指派");
    }

    //创建流程fragment
    private List<Fragment> createFragments(JSONArray array) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Fragment fragment = new ActorListFragment();
            Bundle bundle = new Bundle();

            JSONObject actorConfig = array.optJSONObject(i);
            JSONArray actorArray = actorConfig.optJSONArray("data");
            // A missing "data" becomes "[]", so every fragment still gets an actor_array argument.
            if (actorArray == null) {
                actorArray = new JSONArray();
            }

            bundle.putString("actor_array", actorArray.toString());
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
        return fragments;
    }

    //创建tab标题
    private List<String> createTabTitles(JSONArray array) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject actorConfig = array.optJSONObject(i);
            titles.add(actorConfig.optString("actor_name"));
        }
        return titles;
    }

    @Override
    public void onClick(View v) {
        // With an empty config there are no pages, so the click is ignored.
        if (viewPager.getAdapter().getCount() == 0) {
            return;
        }
        Fragment fragment = ((FlowPagerAdapter) viewPager.getAdapter()).getFragment(viewPager.getCurrentItem());
        JSONObject selectResult = ((ActorListFragment) fragment).getResult();
        // An empty selection keeps the activity open instead of returning.
        if (selectResult == null || selectResult.length() == 0) {//未选择任何结果
            return;
        }
        Intent intent = new Intent();
        // The caller receives the selection as JSON text under "flow_result", together with
        // RESULT_OK.
        intent.putExtra("flow_result", selectResult.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
