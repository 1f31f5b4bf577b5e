/*
 * Hosts a bottom sheet containing a search box, three fixed tabs and a reach list, and recolours
 * itself as the sheet slides. setReachData stores the full list and shows the selected tab's share
 * of it. search filters that list by keyword on an IO thread, then filterReachList keeps the items
 * whose type contains the selected tab title and hands them to the adapter together with the saved
 * reach name. Tab selection and onSearch both rerun search through the shared keyword, and only
 * one search subscription is kept in disposable. release removes the sheet callback, disposes the
 * search and drops the slide listener.
 */
package com.telrolia.module_tornezo.widget.layout;

import io.reactivex.Flowable;

import tornezo.presenter.ReachListAdapter;

import app.river.track.DisplayUtils;
import app.river.track.TorneZoPrefs;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppContext;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.widget.search.SearchView;

import app.schedule.MainScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import util.DensityUtils;

import app.widget.DividerDecoration;

import constants.AppSpKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表底部的BottomSheetBehavior
 *
 */

public class BottomSheetBehaviorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout implements SearchView.OnSearchListener, ReachListAdapter.OnReachSelectedListener {
    public interface OnSlideListener {
        void onSheetSlide(float slideOffset);
    }

    public CoordinatorLayout rootLayout;
    public BottomSheetBehavior<View> sheetBehavior;
    public ArgbEvaluator argbEvaluator;
    public RelativeLayout sheetContainer;
    public TabLayout tabLayout;
    public ReachListAdapter adapter;
    public OnSlideListener slideListener;
    public ImageView iconView;
    public SearchView searchView;
    public List<ReachBean.DataBean> reachList;
    public Disposable disposable;
    /**
     * Each colour pair is read as start at slide offset 0 and end at offset 1; the background pair
     * keeps the same blue and goes from fully transparent to opaque.
     */
    public final int backgroundColors[] = new int[]{Color.parseColor("#001D82DE"), Color.parseColor("#ff1D82DE")};

    public final int indicatorColors[] = new int[]{Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")};

    public final int tabTextColors[] = new int[]{Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")};

    public final int subtitleColors[] = new int[]{Color.parseColor("#000000"), Color.parseColor("#99ffffff")};

    /**
     * Array order is tab position; titles are also compared with the saved tab name and searched
     * for inside each reach's type.
     */
    public final String tabTitles[] = new String[]{"我所负责", "附近", "其他"};

    /**
     * Current tab colours, starting at the offset-0 values and rewritten by settabColor on every
     * slide.
     */
    public int selectedTabTextColor = tabTextColors[0];
    public int unselectedTabTextColor = subtitleColors[0];
    public int tabBackgroundColor = indicatorColors[1];
    public LinearLayout headerLayout;

    /**
     * Cached between measure passes; scrollOffset stays 0 until the header and sheet container
     * have distinct tops.
     */
    public int scrollOffset = 0;
    public int exactHeight = -1;
    public int totalHeight = 0;
    public View sheetView;
    public String keyword = "";
    public ReachListAdapter.OnReachSelectedListener reachListener;


    /**
     * initViews runs only after the inflate, because every view it looks up comes from that
     * layout.
     */
    public BottomSheetBehaviorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.F, this, true);
        initViews();
    }

    public BottomSheetBehaviorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initReachList() {
        RecyclerView reachList = findViewById(R.id.S);
        reachList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new ReachListAdapter();
        adapter.setListener(this);
        reachList.setLayoutManager(layoutManager);
        reachList.addItemDecoration(new DividerDecoration(getContext(), 1, com.telrolia.ecloudbase.R.drawable.b, false));
        reachList.setAdapter(adapter);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.o);
        sheetView = rootLayout.findViewById(R.id.k);
        sheetContainer = sheetView.findViewById(R.id.X);
        headerLayout = findViewById(R.id.K);
        initBottomSheet();
        initSearchView();
        initTabs();
        initReachList();
        iconView = findViewById(R.id.B);
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.a0);
        buildTabs();
        // After 100 ms, selects the tab whose title equals the saved name; by then the selection
        // listener below is registered, so restoring a tab also recolours and re-searches. An
        // unmatched name leaves the current tab selected.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                String tabNameCache = (String) TorneZoPrefs.getInstance().get(getContext(), AppSpKeys.SELECTED_TAB, "");
                for (int j = 0; j < tabTitles.length; j++) {
                    if (tabNameCache.equals(tabTitles[j])) {
                        tabLayout.getTabAt(j).select();
                    }
                }
            }
        },100);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-running the last keyword refreshes the list for the newly selected tab;
                // search does nothing until reach data has been set.
                refreshTabColors();
                search(keyword);
                searchView.clearInputFocus();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Null data returns without touching the adapter, so it keeps its previous items.
     * position must index tabTitles. Matching uses contains, so one type string can place a reach
     * under several tabs.
     */
    public final void filterReachList(List<ReachBean.DataBean> data, int position) {
        if (data == null) {
            return;
        }
        int size = data.size();
        List<ReachBean.DataBean> newData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if(data.get(i).getType().contains(tabTitles[position])){
                newData.add(data.get(i));
            }
        }
        // The saved reach name goes to the adapter with the filtered items, and is an empty string
        // when nothing is saved or clearSearchHistory has run.
        String reachName = (String) TorneZoPrefs.getInstance()
                .get(AppContext.getApplication(), AppSpKeys.SELECTED_REACH, "");
        adapter.updateData(reachName, newData);
    }

    public final void refreshTabColors() {
        int currentPosition = tabLayout.getSelectedTabPosition();

        for (int j = 0; j < tabTitles.length; j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            tabLayout.setBackgroundColor(tabBackgroundColor);
            // The cast relies on every tab's custom view being the TextView created in buildTabs.
            tab.getCustomView().setBackgroundColor(tabBackgroundColor);
            if (currentPosition == j) {
                ((TextView) tab.getCustomView()).setTextColor(selectedTabTextColor);
            } else {
                ((TextView) tab.getCustomView()).setTextColor(unselectedTabTextColor);
            }
        }
    }

    @Override
    public void onSearch(String keyword) {
        // The keyword is stored so that later tab switches reapply the same filter.
        adapter.clearSelection();
        BottomSheetBehaviorLayout.this.keyword = keyword;
        search(keyword);
    }

    @Override
    public void onReachSelected(ReachBean.DataBean reachBean) {
        // Without an external listener the selection is ignored, and input focus is not cleared
        // either.
        if (reachListener != null) {
            searchView.clearInputFocus();
            reachListener.onReachSelected(reachBean);
        }
    }

    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height, the view measures itself taller by the distance between the header
        // and sheet container tops; for example, exact 1200 with tops 0 and 150 gives 1350. Those
        // tops come from the previous layout pass, so while they match, the offset stays 0 and is
        // retried on the next exact pass. For any other spec, the last totalHeight is reused,
        // which is 0 before any exact pass.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            exactHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (scrollOffset == 0) {
                scrollOffset = Math.abs(headerLayout.getTop() - sheetContainer.getTop());
            }
            totalHeight = exactHeight + scrollOffset;
        }
        int newHeightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setCloseClickListener(OnClickListener listener) {
        findViewById(R.id.d).setOnClickListener(listener);
    }

    /**
     * 清理RXJava的流
     */
    public void disposeSearch() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void search(final String keyword) {
        // With no data there is nothing to filter, so the adapter keeps whatever it showed before.
        if (reachList == null || reachList.isEmpty()) {
            return;
        }
        // Disposing the previous search stops an older result from arriving after a newer one and
        // overwriting it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Flowable.fromIterable(reachList)
                .filter(new Predicate<ReachBean.DataBean>() {
                    @Override
                    public boolean test(ReachBean.DataBean reachBean) throws Exception {
                        // A null keyword matches every reach, and an empty one matches any reach
                        // with a non-empty name; a reach without a name never matches, and the
                        // area name is checked only when present.
                        if (keyword == null) {
                            return true;
                        }
                        if (TextUtils.isEmpty(reachBean.getName())) {
                            return false;
                        }
                        if (TextUtils.isEmpty(reachBean.getAreaname())) {
                            return reachBean.getName().contains(keyword);
                        }
                        return reachBean.getName().contains(keyword) || reachBean.getAreaname().contains(keyword);
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReachBean.DataBean>>() {
                    @Override
                    public void accept(List<ReachBean.DataBean> dataBeans) throws Exception {
                        filterReachList(dataBeans, tabLayout.getSelectedTabPosition());
                    }
                });
    }

    public final void initBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(sheetView);
        // 设置初始bottomSheet的可见高度
        float height = DisplayUtils.getScreenHeight(getContext()) * 21 / 50;
        sheetBehavior.setPeekHeight((int) height);
        sheetBehavior.addBottomSheetCallback(sheetCallback);
    }

    public final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Editing is allowed in every state except collapsed, so the search box can only be
            // typed in once the sheet moves away from its peek position.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                searchView.setEditEnabled(false);
                searchView.clearFocus();
            } else {
                searchView.setEditEnabled(true);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float s) {
            // Between offsets 0.1 and 0.9 neither branch runs, so the icon keeps whichever look
            // was set last.
            if (s > 0.9) {
                iconView.setBackgroundResource(R.drawable.a);
                iconView.setImageResource(R.mipmap.n);
            }
            if (s < 0.1) {
                iconView.setBackgroundResource(0);
                iconView.setImageResource(R.mipmap.o);
            }

            // Created lazily here; settabColor uses this instance and is only called below, after
            // it exists.
            if (argbEvaluator == null) {
                argbEvaluator = new ArgbEvaluator();
            }

            // Each ARGB channel is blended by the offset, so at 0.5 the background alpha is about
            // half.
            int color = (int) argbEvaluator.evaluate(s, backgroundColors[0], backgroundColors[1]);
            setBackgroundColor(color);

            if (slideListener != null) {
                slideListener.onSheetSlide(s);
            }
            settabColor(s);
        }
    };

    public void setReachData(List<ReachBean.DataBean> data) {
        // Keeps the reference for later searches and shows the current tab's items without
        // applying any keyword.
        reachList = data;
        filterReachList(reachList, tabLayout.getSelectedTabPosition());
    }

    public void setReachListSelectedListener(ReachListAdapter.OnReachSelectedListener listener) {
        this.reachListener = listener;
    }

    public void settabColor(float s) {
        // Indicator and text colours move toward white while the tab background moves from white
        // to the blue, and refreshTabColors then pushes the new values onto the tab views.
        tabLayout.setSelectedTabIndicatorColor((int) argbEvaluator.evaluate(s, indicatorColors[0], indicatorColors[1]));
        selectedTabTextColor = (int) argbEvaluator.evaluate(s, tabTextColors[0], tabTextColors[1]);
        unselectedTabTextColor = (int) argbEvaluator.evaluate(s, subtitleColors[0], subtitleColors[1]);
        tabBackgroundColor = (int) argbEvaluator.evaluate(s, indicatorColors[1], indicatorColors[0]);
        refreshTabColors();
    }

    public final void initSearchView() {
        searchView = findViewById(R.id.Y);
        searchView.setOnSearchItemClickListener(this);
        searchView.setEditEnabled(false);
    }

    /**
     * Tab 0 gets the selected colour because the first tab added becomes the selected one; the
     * text size is taken in raw pixels from a dimension resource.
     */
    public final void buildTabs() {
        for (int j = 0; j < tabTitles.length; j++) {
            TextView textView = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setGravity(Gravity.CENTER);

            textView.setLayoutParams(params);
            textView.setText(tabTitles[j]);
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.telrolia.ecloudbase.R.dimen.l));
            textView.setBackgroundColor(tabBackgroundColor);
            if (j == 0) {
                textView.setTextColor(selectedTabTextColor);
            } else {
                textView.setTextColor(unselectedTabTextColor);
            }

            tabLayout.addTab(tabLayout.newTab().setCustomView(textView));
        }
    }

    public void setAddress(String address) {
        ((TextView) findViewById(R.id.d0)).setText(address);
    }

    public void setDataTime(String time) {
        ((TextView) findViewById(R.id.g0)).setText(time);
    }

    /**
     * Leaves reachListener set; only the sheet callback, the search subscription and the slide
     * listener are released.
     */
    public void release() {
        if (sheetBehavior != null) {
            sheetBehavior.removeBottomSheetCallback(sheetCallback);
        }
        disposeSearch();
        slideListener = null;
    }

    public void clearSearchHistory() {
        // After this, filterReachList passes an empty reach name to the adapter.
        TorneZoPrefs.getInstance().put(AppContext.getApplication(), AppSpKeys.SELECTED_REACH, "");
    }
}
