/*
 * Hosts a bottom sheet that lists reach items, with a search box and two tabs whose titles also
 * serve as type filters. The full list set from outside is kept in reachData. A search keyword
 * first narrows it by name or area name, then filterReachesByType keeps the selected tab's type
 * and hands the result to reachAdapter. Sliding the sheet drives sheetCallback, which fades the
 * layout background and tab colors through argbEvaluator and swaps the toggle icon. Views are
 * found and wired in initViews, so they exist only after the two-argument constructor has run.
 */
package com.telrolia.module_tornezo.widget.layout;

import tornezo.presenter.ReachListAdapter;

import app.river.track.DisplayUtils;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.AppContext;

import functions.RxPredicate;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.widget.search.SearchView;

import app.river.track.TorneZoPrefs;

import app.schedule.MainScheduler;

import disposables.Disposable;

import io.reactivex.h_2;

import functions.Consumer;

import schedulers.IoScheduler;

import display.DensityUtils;

import divider.DividerDecoration;

import constants.AppSpKeys;

import java.util.ArrayList;
import java.util.List;

public class CustomBottomSheetBehaviorLayout extends CoordinatorLayout implements SearchView.OnSearchListener, ReachListAdapter.OnReachSelectedListener {

    public CoordinatorLayout coordinatorLayout;
    public View bottomSheetView;

    public RelativeLayout sheetHeaderLayout;
    public LinearLayout headerLayout;
    /**
     * Full, unfiltered list from setReachData; searches and tab filters build new lists from it
     * and never change it.
     */
    public java.util.List<ReachBean.DataBean> reachData;
    public ReachListAdapter reachAdapter;
    public TabLayout tabLayout;
    public SearchView searchView;
    public BottomSheetBehavior<View> bottomSheetBehavior;

    public ArgbEvaluator argbEvaluator;

    /**
     * Each pair is interpolated by slide offset: entry 0 is used at offset 0 (collapsed) and entry
     * 1 at offset 1 (expanded).
     */
    public final int[] gradientColors = {
            Color.parseColor("#001D82DE"), Color.parseColor("#ff1D82DE")
    };
    public final int[] indicatorColors = {
            Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")
    };
    public final int[] selectedTextColors = {
            Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")
    };
    public final int[] unselectedTextColors = {
            Color.parseColor("#000000"), Color.parseColor("#99ffffff")
    };

    /**
     * Tab labels; filterReachesByType also matches these strings against each item's type, and the
     * saved tab is restored by comparing against them.
     */
    public final String[] tabTitles = {"我所负责", "附近"};

    public int selectedTextColor = selectedTextColors[0];
    public int unselectedTextColor = unselectedTextColors[0];
    /**
     * Starts at indicatorColors[1], the value settabColor gives the background at offset 0, so
     * tabs built before any slide match the collapsed look.
     */
    public int tabBackgroundColor = indicatorColors[1];

    /**
     * Zero means the header distance has not been measured yet; onMeasure keeps retrying while it
     * stays zero.
     */
    public int headerOffset = 0;
    /**
     * Stays -1 until onMeasure receives an EXACTLY height spec.
     */
    public int fixedHeight = -1;

    public int totalHeight = 0;

    public Disposable searchDisposable;
    /**
     * Remembered so a tab change re-runs the last search; the empty default keeps every item with
     * a non-empty name, since contains("") is true.
     */
    public String searchKeyword = "";
    public SlideListener slideListener;

    public ReachListAdapter.OnReachSelectedListener selectListener;

    /**
     * Only this constructor inflates the layout and calls initViews; creating the view through the
     * three-argument constructor alone leaves every view field null.
     */
    public CustomBottomSheetBehaviorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.F, this, true);
        initViews();
    }

    public CustomBottomSheetBehaviorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Collapsed locks the search box and drops its focus; dragging, settling and expanded
            // states all re-enable editing.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                searchView.setEditEnabled(false);
                searchView.clearFocus();
            } else {
                searchView.setEditEnabled(true);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

            // Between 0.1 and 0.9 neither branch runs, so the icon keeps whichever image was set
            // last.
            if (slideOffset > 0.9) {
                toggleImage.setBackgroundResource(R.drawable.a);
                toggleImage.setImageResource(R.mipmap.n);
            }

            if (slideOffset < 0.1) {
                toggleImage.setBackgroundResource(0);
                toggleImage.setImageResource(R.mipmap.o);
            }

            // Created lazily here, before settabColor runs, because settabColor uses argbEvaluator
            // without a null check.
            if (argbEvaluator == null) {
                argbEvaluator = new ArgbEvaluator();
            }
            // For example, offset 0.5 gives a color halfway, per channel, between the two
            // gradientColors entries.
            int color = (int) argbEvaluator.evaluate(slideOffset, gradientColors[0], gradientColors[1]);
            setBackgroundColor(color);
            if (slideListener != null) {
                slideListener.onSlide2(slideOffset);
            }
            settabColor(slideOffset);
        }
    };

    /**
     * Keeps items whose type contains the title of the tab at index, then passes them to the
     * adapter with the stored current-reach value.
     */
    private void filterReachesByType(List<ReachBean.DataBean> reachData, int index) {
        // Null input leaves the adapter untouched, so the list it last showed stays on screen.
        if (reachData == null) {
            return;
        }
        int size = reachData.size();
        List<ReachBean.DataBean> reachList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReachBean.DataBean dataBean = reachData.get(i);
            // A substring match, so a type string that contains both titles appears under both
            // tabs.
            if (dataBean.getType().contains(tabTitles[index])) {
                reachList.add(dataBean);
            }
        }
        // The stored value defaults to an empty string when nothing is saved.
        String user = (String) TorneZoPrefs.getInstance().getString(AppContext.getApplication(), AppSpKeys.KEY_CURRENT_REACH, "");
        reachAdapter.updateData(user, reachList);
    }

    /**
     * Relies on every tab's custom view being the TextView made in addTabItems; the cast fails for
     * any other view.
     */
    private void updateTabColors() {
        int selectedTab = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabLayout.setBackgroundColor(tabBackgroundColor);
            tab.getCustomView().setBackgroundColor(tabBackgroundColor);
            if (selectedTab == i) {
                ((TextView) tab.getCustomView()).setTextColor(selectedTextColor);
            } else {
                ((TextView) tab.getCustomView()).setTextColor(unselectedTextColor);
            }
        }
    }

    /**
     * Filters reachData by the keyword in a reactive chain given IoScheduler.io() and
     * MainScheduler.main(), then applies the tab filter in the consumer.
     */
    private void searchReaches(final String filteredText) {
        // Disposes any earlier search first, so a slower older result cannot overwrite the list
        // produced for the newest keyword.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        if (reachData == null) {
            return;
        }
        searchDisposable = h_2.w(reachData)
                .r(new RxPredicate<ReachBean.DataBean>() {
                    @Override
                    public boolean test(ReachBean.DataBean dataBean) throws Exception {
                        // A null keyword keeps every item, even one with no name.
                        if (filteredText == null) {
                            return true;
                        }
                        // Items without a name are always dropped once a keyword is given.
                        if (TextUtils.isEmpty(dataBean.getName())) {
                            return false;
                        }
                        // With no area name, only the name is checked: keyword "港" keeps a name
                        // containing "港" and drops any other.
                        if (TextUtils.isEmpty(dataBean.getAreaname())) {
                            return dataBean.getName().contains(filteredText);
                        }
                        // With both fields present, a match in either one keeps the item.
                        if (!dataBean.getName().contains(filteredText)) {
                            return dataBean.getAreaname().contains(filteredText);
                        }
                        return true;
                    }
                })
                .c0(IoScheduler.io())
                .j0()
                .m(MainScheduler.main())
                .q(new Consumer<List<ReachBean.DataBean>>() {
                    @Override
                    public void accept(List<ReachBean.DataBean> reachData) throws Exception {
                        // Uses the tab selected when the result arrives, not when the search
                        // began.
                        filterReachesByType(reachData, tabLayout.getSelectedTabPosition());
                    }
                });
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Multiplies before dividing so integer division loses little: a 2000 px screen gives a
        // peek height of 840 px, 42 percent of the screen.
        int height = DisplayUtils.getScreenHeight(getContext()) * 21 / 50;
        bottomSheetBehavior.setPeekHeight(height);
        // Registered here and removed in release; the callback holds this view, so release should
        // be called before the view is dropped.
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
    }

    private void initRecyclerView() {
        RecyclerView reachList = findViewById(R.id.S);
        reachList.setHasFixedSize(true);
        LinearLayoutManager reachLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        reachAdapter = new ReachListAdapter();
        // Adapter clicks come back through onReachSelected on this class.
        reachAdapter.setListener(this);
        reachList.setLayoutManager(reachLayoutManager);
        reachList.addItemDecoration(new DividerDecoration(getContext(),
                1, com.telrolia.ecloudbase.R.drawable.b, false));
        reachList.setAdapter(reachAdapter);
    }

    private void initSearchView() {
        searchView = findViewById(R.id.Y);
        searchView.setOnSearchItemClickListener(this);
        // Starts locked, matching what onStateChanged does for the collapsed state.
        searchView.setEditEnabled(false);
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.a0);

        addTabItems();

        // Runs 100 ms later, by which time initRecyclerView has created reachAdapter, so the
        // selection listener can filter into it.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restore the previously chosen tab by its title
                String user = (String) TorneZoPrefs.getInstance().getString(getContext(), AppSpKeys.KEY_SELECTED_TAB, "");

                // With no saved title, or one that matches no tab, nothing is selected and the
                // current tab stays.
                for (int x = 0; x < tabTitles.length; x++) {
                    if (user.equals(tabTitles[x])) {
                        tabLayout.getTabAt(x).select();
                    }
                }
            }
        },100);

        // Added after addTabItems, so adding the tabs does not run the filter before the adapter
        // exists.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabColors();
                // Re-runs the stored keyword so the new tab shows search results, not the whole
                // list.
                searchReaches(searchKeyword);
                searchView.clearInputFocus();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    private void addTabItems() {
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabItem = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            tabItem.setGravity(Gravity.CENTER);
            tabItem.setLayoutParams(params);
            tabItem.setText(tabTitles[i]);
            tabItem.setTextSize(DensityUtils.dimension(getContext(),getResources().getDimension(com.telrolia.ecloudbase.R.dimen.l)));
            tabItem.setBackgroundColor(tabBackgroundColor);
            // Tab 0 starts with the selected color; updateTabColors takes over from the first
            // selection change or slide.
            if (i == 0) {
                tabItem.setTextColor(selectedTextColor);
            } else {
                tabItem.setTextColor(unselectedTextColor);
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabItem);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Order matters: initBottomSheet needs bottomSheetView, and toggleImage must be assigned
     * before the first onSlide call uses it.
     */
    private void initViews() {
        coordinatorLayout = findViewById(R.id.o);
        bottomSheetView = coordinatorLayout.findViewById(R.id.k);
        sheetHeaderLayout = bottomSheetView.findViewById(R.id.X);
        headerLayout = findViewById(R.id.K);
        initBottomSheet();
        initSearchView();
        initTabs();
        initRecyclerView();

        toggleImage = findViewById(R.id.B);
    }

    @Override
    public void onSearch(String filteredText) {
        // Clears the old highlight before the list is replaced.
        reachAdapter.clearSelection();
        searchKeyword = filteredText;
        searchReaches(filteredText);
    }
    @Override
    public void onReachSelected(ReachBean.DataBean reachBean) {
        // Clicks are ignored, and input focus is kept, until setReachListSelectedListener supplies
        // a listener.
        if (selectListener != null) {
            searchView.clearInputFocus();
            selectListener.onReachSelected(reachBean);
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        void onSlide2(float offset);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height is recorded; other modes reuse the last totalHeight, which is 0
        // until one exact pass has happened.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            fixedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Calculate header offset only when fixedHeight is determined
            if (headerOffset == 0) {
                // Before the first layout both tops are 0, so the offset stays 0 and is computed
                // again on a later pass.
                headerOffset = Math.abs(headerLayout.getTop() - sheetHeaderLayout.getTop());
            }
            // For example, a 1200 px exact height with header tops 300 and 180 gives offset 120
            // and measures the view at 1320 px.
            totalHeight = fixedHeight + headerOffset;
        }
        // The view is always measured at totalHeight exactly, whatever height the parent asked
        // for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        findViewById(R.id.d).setOnClickListener(listener);
    }

    public void disposeSearch() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    public ImageView toggleImage;

    public void setAddress(String address) {
        ((TextView) findViewById(R.id.d0)).setText(address);
    }

    public void setDataTime(String time) {
        ((TextView) findViewById(R.id.g0)).setText(time);
    }

    /**
     * Applies only the tab filter; the current keyword is not used until the next search or tab
     * change.
     */
    public void setReachData(List<ReachBean.DataBean> reachData) {
        this.reachData = reachData;
        filterReachesByType(reachData, tabLayout.getSelectedTabPosition());
    }

    public void setReachListSelectedListener(ReachListAdapter.OnReachSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Requires argbEvaluator, which onSlide creates just before calling this method.
     */
    public void settabColor(float slideOffset){
        tabLayout.setSelectedTabIndicatorColor((int) argbEvaluator.evaluate(slideOffset, indicatorColors[0], indicatorColors[1]));
        selectedTextColor = (int) argbEvaluator.evaluate(slideOffset, selectedTextColors[0], selectedTextColors[1]);
        unselectedTextColor = (int) argbEvaluator.evaluate(slideOffset, unselectedTextColors[0], unselectedTextColors[1]);
        // Runs opposite to the indicator: at offset 0 the background takes indicatorColors[1] and
        // the indicator indicatorColors[0], and at offset 1 they swap.
        tabBackgroundColor = (int) argbEvaluator.evaluate(slideOffset, indicatorColors[1], indicatorColors[0]);
        updateTabColors();
    }

    /**
     * Detaches the sheet callback, stops any running search and drops the slide listener; the
     * selection listener is left in place.
     */
    public void release() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(sheetCallback);
        }
        disposeSearch();
        slideListener = null;
    }


    /**
     * Writes an empty string to the current-reach key, the same value later read and passed to the
     * adapter in filterReachesByType.
     */
    public void clearSavedTab() {
        TorneZoPrefs.getInstance().putString(AppContext.getApplication(), AppSpKeys.KEY_CURRENT_REACH, "");
    }
}
