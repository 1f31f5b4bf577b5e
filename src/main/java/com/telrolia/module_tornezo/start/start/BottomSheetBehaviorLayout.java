/*
 * Inflates a screen with a draggable bottom sheet, three tabs and a list of reach entries. As the
 * sheet slides, the layout's background, the tab indicator, the tab text and the tab backgrounds
 * blend between two palettes. Selecting a tab filters the stored reach data by that tab's title
 * and hands the result to the adapter. Only the one- and two-argument constructors inflate the
 * layout and look up the views. Reach data and listeners should be set after construction, and
 * settabColor needs the colour evaluator that the first slide callback creates.
 */
package com.telrolia.module_tornezo.start.start;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.ecloudbase.app.AppContext;
import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.constant.Constants;
import com.telrolia.module_tornezo.util.SPUtil;
import com.telrolia.module_tornezo.util.ScreenUtil;
import com.telrolia.widget.decoration.LineDividerDecoration;
import com.telrolia.widget.view.AlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBehaviorLayout extends CoordinatorLayout {

    TabLayout tabLayout;
    LinearLayout contentLayout;
    CoordinatorLayout sheetContainer;

    /**
     * Full unfiltered list supplied by setReachData; it stays null until then, and setReachList
     * filters it on every tab change.
     */
    List<ReachBean.DataBean> reachData;//河段数据

    private RecyclerView recyclerView;
    private ReachAdapter reachAdapter;

    int contentTop;

    ArgbEvaluator argbEvaluator;
    /**
     * Each tab title is also the filter key matched against a reach's type, and the value stored
     * as the saved tab.
     */
    private String[] tabTitles = {"我所负责", "附近", "其他"};
    //背景颜色
    private int[] backgroundColors = {Color.parseColor("#001D82DE"), Color.parseColor("#ff1D82DE")};
    //尺滑动条颜色
    private int[] indicatorColors = {Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")};
    //选中文字的颜色
    private int[] selectedTextColors = {Color.parseColor("#1D82DE"), Color.parseColor("#FFFFFF")};
    //未选中文字颜色
    private int[] unselectedTextColors = {Color.parseColor("#000000"), Color.parseColor("#99ffffff")};

    /**
     * Current tab colours, rewritten on every slide by settabColor and applied to the tab views by
     * updateTabColors.
     */
    private int selectedTextColor = selectedTextColors[0];
    private int unselectedTextColor = unselectedTextColors[0];
    private int tabBackgroundColor = indicatorColors[1];

    private SlideListener slideListener;
    private ImageView closeButton;
    /**
     * Static, so the last measured screen size can be read without an instance; onMeasure
     * refreshes it on every measure.
     */
    public static int screenHeight;
    public static int screenWidth;
    public AlphaImageButton locationButton;


    public BottomSheetBehaviorLayout(Context context) {
        this(context, null);
    }

    public BottomSheetBehaviorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The layout is inflated here, after the chained constructor returns, so initViews can
        // find the child views.
        LayoutInflater.from(context).inflate(R.layout.tornezo_view_bottom_sheet, this, true);
        initViews();
        closeButton = findViewById(R.id.ivClose);
    }

    public BottomSheetBehaviorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBottomSheet() {
        sheetContainer = findViewById(R.id.cl);
        View sheet = sheetContainer.findViewById(R.id.bottom_sheet);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
        // The peek height is 32/50 of the screen height, multiplied before dividing so integer
        // division does not drop it to zero. For example, 2000px gives a peek of 1280px.
        behavior.setPeekHeight(ScreenUtil.getScreenHeight(getContext()) * 32 / 50);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Near full expansion the close icon appears with its shadow, and near collapse
                // the open icon appears with no background. Between 0.1 and 0.9 the icon is left
                // as it was.
                if (slideOffset > 0.9) {
                    closeButton.setBackgroundResource(R.drawable.bottom_shadow);
                    closeButton.setImageResource(R.mipmap.tornezo_sheet_close);
                }
                if (slideOffset < 0.1) {
                    closeButton.setBackgroundResource(0);
                    closeButton.setImageResource(R.mipmap.tornezo_sheet_open);
                }
                // The evaluator is created lazily on the first slide; settabColor below reuses it.
                if (argbEvaluator == null) {
                    argbEvaluator = new ArgbEvaluator();
                }
                // The background keeps one hue and only its alpha moves from 00 to ff, so the
                // layout goes from transparent at offset 0 to opaque at 1.
                int color = (int) argbEvaluator.evaluate(slideOffset, backgroundColors[0], backgroundColors[1]);
                setBackgroundColor(color);
                if (slideListener != null) {
                    slideListener.onSlideOffset(slideOffset);
                }
                settabColor(slideOffset);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        reachAdapter = new ReachAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LineDividerDecoration(getContext(), RecyclerView.VERTICAL, R.drawable.base_divider_line, false));
        recyclerView.setAdapter(reachAdapter);

    }

    /**
     * 初始化tabLayout
     */
    private void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        initTabViews();
        // The saved tab is restored after a 100ms delay. By then the listener registered below is
        // in place, so the selection also recolours the tabs and filters the list. If the stored
        // title matches none of the titles, the first tab stays selected.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置列表
                String savedName = (String) SPUtil.getInstance().get(getContext(), Constants.KEY_SELECTED_TAB, "");
                for (int i = 0; i < tabTitles.length; i++) {
                    if (savedName.equals(tabTitles[i])) {
                        tabLayout.getTabAt(i).select();
                    }
                }
            }
        }, 100);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //更改tab背景颜色
                updateTabColors();
                setReachList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabViews() {
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabTextView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setLayoutParams(layoutParams);
            tabTextView.setText(tabTitles[i]);
            // The first tab gets the selected colour because TabLayout selects the first added tab
            // automatically.
            tabTextView.setBackgroundColor(tabBackgroundColor);
            //初始化第一个tab字体颜色是选中颜色
            if (i == 0) {
                tabTextView.setTextColor(selectedTextColor);
            } else {
                tabTextView.setTextColor(unselectedTextColor);
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabTextView));
        }

    }

    private void initViews() {
        contentLayout = findViewById(R.id.llContent);
        locationButton = findViewById(R.id.aibLocation);
        initBottomSheet();
        initTabs();
        initRecyclerView();
    }

    /**
     * tab的颜色
     */
    private void updateTabColors() {
        int tabSelected = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The background is reapplied on every call because settabColor changes
            // tabBackgroundColor as the sheet slides.
            tab.getCustomView().setBackgroundColor(tabBackgroundColor);
            if (tabSelected == i) {
                //选中
                ((TextView) tab.getCustomView()).setTextColor(selectedTextColor);
            } else {
                ((TextView) tab.getCustomView()).setTextColor(unselectedTextColor);
            }
        }
    }

    /**
     * 按选中的tab筛选河段列表
     */
    private void setReachList(int tabSelectedIndex) {
        // Before any data is set, returns without touching the adapter; an empty list clears it.
        if (reachData == null) {
            return;
        }
        int lenght = reachData.size();
        List<ReachBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < lenght; i++) {
            // This is a substring test, so a reach whose type text contains more than one title
            // shows up under each of those tabs. An empty reachData gives an empty list, which
            // clears the adapter.
            if (reachData.get(i).getType().contains(tabTitles[tabSelectedIndex])) {
                list.add(reachData.get(i));
            }

        }
        // The stored reach id goes to the adapter along with the list; resetSavedReach below
        // clears this same key.
        String defaultReachSelectedId = (String) SPUtil.getInstance().get(AppContext.getContext(), Constants.KEY_SELECTED_REACH_ID, "");
        reachAdapter.setData(defaultReachSelectedId, list);
    }

    public void setOnSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setLocationClickListener(OnClickListener listener) {
        locationButton.setOnClickListener(listener);
    }

    /**
     * 重置上一步保存的河段值
     */
    public void resetSavedReach() {
        SPUtil.getInstance().put(AppContext.getContext(), Constants.KEY_SELECTED_REACH_ID, "");
    }

    /**
     * 随滑动比例设置指示线和tab的颜色
     */
    public void settabColor(float slideOffsetFloat) {
        tabLayout.setSelectedTabIndicatorColor((int) argbEvaluator.evaluate(slideOffsetFloat, indicatorColors[0], indicatorColors[1]));
        selectedTextColor = (int) argbEvaluator.evaluate(slideOffsetFloat, selectedTextColors[0], selectedTextColors[1]);
        unselectedTextColor = (int) argbEvaluator.evaluate(slideOffsetFloat, unselectedTextColors[0], unselectedTextColors[1]);
        tabBackgroundColor = (int) argbEvaluator.evaluate(slideOffsetFloat, indicatorColors[1], indicatorColors[0]);
        updateTabColors();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // contentTop comes from the previous layout pass. The sheet container is sized to the
        // screen plus that amount and scrolled down by it. For example, a 1920px screen with
        // contentTop 200 gives a container 2120px tall, scrolled 200px.
        contentTop = contentLayout.getTop();
        LayoutParams params = (LayoutParams) sheetContainer.getLayoutParams();
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        params.width = screenWidth;
        params.height = screenHeight + contentTop;
        sheetContainer.setLayoutParams(params);
        sheetContainer.scrollTo(0, contentTop);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Content height is the screen height minus the dp_95 dimension minus the status bar. For
        // example, 1920 - 285 - 72 = 1563px.
        int contentMargin = ScreenUtil.getScreenHeight(getContext()) - getResources().getDimensionPixelSize
                (R.dimen.dp_95) - ScreenUtil.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentMargin);
        contentLayout.setLayoutParams(params);
    }

    public void setAddress(String address) {
        TextView addressTextView = findViewById(R.id.tvAddress);
        addressTextView.setText(address);
    }

    public void setDataTime(String time) {
        TextView data_time = findViewById(R.id.tvDate);
        data_time.setText(time);
    }

    public void setReachData(List<ReachBean.DataBean> dataList) {
        this.reachData = dataList;
        // New data is filtered at once with the currently selected tab, so the list matches the
        // visible tab.
        setReachList(tabLayout.getSelectedTabPosition());
    }

    public void setReachListSelectedListener(ReachAdapter.OnReachSelectedListener listener) {
        reachAdapter.setOnReachSelectedListener(listener);
    }


    /**
     * Receives every slide offset the sheet reports, after the background colour has been updated.
     */
    public interface SlideListener {
        void onSlideOffset(float offset);
    }
}
