/*
 * Offers a live search over reaches. Each change of the query text runs a lookup on an IO thread,
 * using the user and organisation ids read in initData. The results, or an empty placeholder, are
 * then shown on the main thread. Results that arrive after the query has changed are dropped, so
 * only the latest keyword updates the list. Tapping a result returns its fields to the caller as
 * RESULT_OK and closes the screen.
 */
package com.telrolia.module_signin.relate.search;

import signin.ChoiceAdapter;
import app.config.AppConfig;
import app.db.dao.RiverHelper;
import app.db.entity.ReachBase;
import app.util.PreferenceUtils2;
import app.util.SearchViewHelper;
import widget.DividerItemDecoration;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 河段搜索选择界面
 */

public class RelateSearchActivity extends BaseActivity implements ChoiceAdapter.OnItemClickListener {
    public SearchView searchView;
    public ChoiceAdapter resultAdapter;

    public LinearLayout emptyView;

    public String orgId;
    public String userId;

    @Override
    public void initExtras(Bundle b) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.j);
        searchView = findViewById(R.id.l0);

        SearchViewHelper.hideSearchPlate(searchView);

        searchView.setOnQueryTextListener(queryListener);

        emptyView = findViewById(R.id.D);

        RecyclerView recyclerView = findViewById(R.id.k0);

        // The adapter starts empty and is filled only by searchRivers. This screen receives its
        // item taps through onItemClick.
        resultAdapter = new ChoiceAdapter(new ArrayList<ReachBase>());
        resultAdapter.setListener(this);


        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.c));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {
        titleBar.setTitleText(AppConfig.localesConfig.optString("signin_label_relatesearch_title", "河段选择"));

        try {
            titleBar.setMoreTextColor(Color.parseColor(AppConfig.themeConfig.optString("signin_image_refresh_color", "#4ea8ec")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once here. Every later search uses these stored values rather than rereading
        // preferences.
        orgId = String.valueOf(PreferenceUtils2.getPreference(this, "orgid", ""));
        userId = String.valueOf(PreferenceUtils2.getPreference(this, "userid", ""));
    }

    public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // An empty query skips the lookup and shows the placeholder. Any nonempty text, even a
            // single character, starts a search.
            if (s.length() > 0) {
                searchRivers(s);
            } else {
                showEmptyView();
            }
            // Returning false leaves the SearchView's default handling in place. The same holds
            // for submit.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }
    };

    @Override
    public void onItemClick(ReachBase reach) {
        // These keys match the ones RelateActivity reads for request 101, including type, which
        // that screen uses to decide whether to store the choice.
        Intent intent = new Intent();
        intent.putExtra("river_name", reach.riverName);
        intent.putExtra("river_code", reach.riverCode);
        intent.putExtra("reach_name", reach.name);
        intent.putExtra("reach_code", reach.code);
        intent.putExtra("areacode", reach.areaCode);
        intent.putExtra("areaname", reach.areaName);
        intent.putExtra("chief_code", reach.chiefCode);
        intent.putExtra("chief_name", reach.riverChiefName);
        intent.putExtra("type", reach.type);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void searchRivers(final String keyword) {
        // Returns early for a query that arrives before initView has created the adapter.
        if (resultAdapter == null) {
            return;
        }
        // Zipping two single values passes the current orgId and userId into the function, which
        // runs on the IO scheduler. A null result from the helper becomes an empty list, so the
        // subscriber can call size safely.
        io.reactivex.Flowable.zip(io.reactivex.Flowable.just(orgId), io.reactivex.Flowable.just(userId),
                new BiFunction<String, String, List<ReachBase>>() {
                    @Override
                    public List<ReachBase> apply(String orgId, String userId) throws Exception {
                        List<ReachBase> reaches = RiverHelper.searchRivers("cp2017009",
                                orgId, userId, keyword);
                        if (reaches == null) {
                            reaches = new ArrayList<>();
                        }
                        return reaches;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReachBase>>() {
                    @Override
                    public void accept(List<ReachBase> reaches) throws Exception {
                        // Drops stale results. If typing "ab" then "abc" starts two searches and
                        // the "ab" one finishes last, its keyword no longer matches the query and
                        // it is ignored.
                        if (!keyword.equals(searchView.getQuery().toString())) {
                            return;
                        }
                        if (reaches.size() > 0) {
                            hideEmptyView();
                        } else {
                            showEmptyView();
                        }
                        // The adapter is updated even with an empty list, so the list agrees with
                        // the placeholder.
                        resultAdapter.setItems(reaches);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are filtered the same way, so a failed older search cannot show
                        // the placeholder over newer results.
                        if (!keyword.equals(searchView.getQuery().toString())) {
                            return;
                        }
                        showEmptyView();
                        throwable.printStackTrace();
                    }
                });
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
