/*
 * Hosts the reach selection screen. It shows a pager of selection fragments, a confirm button that
 * reads the selected reach from the visible fragment, and a search button that opens the search
 * screen for a result. Both paths end in returnSelection, which packs the reach fields into the
 * result intent, may ask the presenter to store the choice, and finishes. The presenter is created
 * and attached in initView, before initData asks it to load relate data. It reports back through
 * refreshReaches and dismissDialog.
 */
package com.telrolia.module_signin.relate;

import app.config.AppConfig;
import app.db.entity.ReachBase;
import signin2.SignInFragment;
import signin.relate.SigninRelatePresenter;
import signin.relate.SigninRelateView;
import signin.relate.TabPagerAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.relate.search.RelateSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 河段关联选择界面
 */

public class RelateActivity extends BaseActivity<SigninRelatePresenter> implements SigninRelateView, View.OnClickListener {
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    @Override
    public void initExtras(Bundle bundle) {
    }

    @Override
    public void initView() {
        // The presenter must be attached here, before initData calls loadRelateData, since it
        // reports back through this view.
        setContentView(R.layout.i);

        presenter = new SigninRelatePresenter();
        presenter.attachView(this);

        findViewById(R.id.e).setOnClickListener(this);
        findViewById(R.id.l0).setOnClickListener(this);
        initViewPager();
    }

    @Override
    public void initData() {
        presenter.loadRelateData();
        titleBar.setTitleText(AppConfig.localesConfig.optString("signin_label_relate_title", "关联"));
        try {
            titleBar.setMoreTextColor(Color.parseColor(AppConfig.themeConfig.optString("signin_image_refresh_color", "#4ea8ec")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tab strip is hidden when fewer than two fragments exist. With the single fragment built
     * in createFragments, the pager shows one page and no tabs.
     */
    private void initViewPager() {
        TabLayout tabLayout = findViewById(R.id.s0);
        viewPager = findViewById(R.id.z1);

        List<Fragment> fragments = createFragments();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), createFragments(), getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (fragments.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SignInFragment());
        return fragments;
    }

    public final List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();

        titles.add("我的河段");
        titles.add("按区划选");
        return titles;
    }

    /**
     * 返回选择的河流和关联信息
     */
    public void returnSelection(String riverName, String riverCode, String reachName, String reachCode,
                                String areacode, String areaname, String chief_code, String chief_name, String type, String projectType) {
        // The type argument is not put into the result. It only decides, below, whether the choice
        // is stored.
        Intent intent = new Intent();
        intent.putExtra("river_name", riverName);
        intent.putExtra("river_code", riverCode);
        intent.putExtra("reach_name", reachName);
        intent.putExtra("reach_code", reachCode);
        intent.putExtra("areacode", areacode);
        intent.putExtra("areaname", areaname);
        intent.putExtra("chief_code", chief_code);
        intent.putExtra("chief_name", chief_name);
        intent.putExtra("project_type", projectType);
        setResult(RESULT_OK, intent);

        // 需要保存选择且不是附近的河段时，将该选择存储起来
        if (getIntent().getBooleanExtra("is_save_choice", false) && !TextUtils.isEmpty(type) && !type.equals("附近")) {
            // 保存河流选择选项
            presenter.submitRiverInfo(riverName, riverCode, reachName, reachCode, areacode, areaname, chief_code, chief_name, projectType);
        }

        // Finishing right after setResult delivers RESULT_OK and these extras to the screen that
        // started this one.
        this.finish();
    }

    public final void submitCurrentSelection() {
        // The cast holds because createFragments adds only SignInFragment pages. The selected item
        // must be non-null, since its fields are read without a check.
        SignInFragment currentFragment = (SignInFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
        ReachBase reachSelected = currentFragment.getSelectedItem();
        returnSelection(reachSelected.riverName, reachSelected.riverCode,
                reachSelected.name, reachSelected.code,
                reachSelected.areaCode, reachSelected.areaName,
                reachSelected.chiefCode, reachSelected.riverChiefName, reachSelected.type, reachSelected.projectType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, such as a back press, comes back without RESULT_OK, so this screen
        // stays open for another choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 101 is the search screen started in onClick. Its extras use the same
            // keys that returnSelection writes, plus type, which decides whether the choice is
            // saved.
            case 101: {
                String riverName = data.getStringExtra("river_name");
                String riverCode = data.getStringExtra("river_code");
                String reachName = data.getStringExtra("reach_name");
                String reachCode = data.getStringExtra("reach_code");
                String areacode = data.getStringExtra("areacode");
                String areaname = data.getStringExtra("areaname");
                String chiefCode = data.getStringExtra("chief_code");
                String chiefName = data.getStringExtra("chief_name");
                String type = data.getStringExtra("type");
                String projectType = data.getStringExtra("project_type");
                returnSelection(riverName, riverCode, reachName, reachCode,
                        areacode, areaname, chiefCode, chiefName, type, projectType);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.e) {
            submitCurrentSelection();
        }
        if (v.getId() == R.id.l0) {
            // Started for a result, so a reach picked in search comes back through
            // onActivityResult and is forwarded as this screen's own result.
            Intent intent = new Intent(this, RelateSearchActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void refreshReaches() {
        // Reloads only the fragment at page 0, which is the only page createFragments builds.
        SignInFragment signInFragment = (SignInFragment) pagerAdapter.getFragment(0);
        signInFragment.loadData();
    }

    @Override
    public void dismissDialog() {
        // The null check covers the case where no loading dialog was ever created.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
}
