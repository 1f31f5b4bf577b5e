/*
 * Shows menu entries in a horizontally paged grid of four columns, with one row when there are
 * fewer than four entries and two rows otherwise. setMenus chooses between the empty view and the
 * grid, then setupGrid builds a new PagerGridLayoutManager, sets the list height to the row count
 * times 85dp and feeds the adapter. updateIndicator adds a page indicator when the entries need
 * more than one page. The adapter and snap helper are created on the first call and reused on
 * later ones.
 */
package com.telrolia.module_hezhangmainpage.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.widget.pagergrid.PagerGridLayoutManager;
import com.telrolia.widget.indicator.PageIndicatorView;

import util.DensityUtils;

import snap.GridPageSnapHelper;

/**
 * 菜单样式
 */
public class MenuView extends LinearLayout {
    public RecyclerView recyclerView;
    public FrameLayout indicatorContainer;
    public PageIndicatorView pageIndicator;
    public PagerGridLayoutManager gridLayoutManager;
    public MenuAdapter adapter;
    public GridPageSnapHelper snapHelper;
    public int columns = 4;
    public int itemHeight;

    /**
     * Only this constructor inflates the layout and sets itemHeight, indicatorContainer and
     * recyclerView.
     */
    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_menu, this, true);
        // Each grid row is 85dp tall in pixels; setupGrid multiplies this by the row count to get
        // the list height.
        itemHeight = DensityUtils.dpToPx(context, 85f);
        indicatorContainer = findViewById(R.id.fl_indicator);
        recyclerView = findViewById(R.id.rv_menu);
    }

    public void setMenus(MenusBean menusBean, MenuAdapter.OnMenuClickListener listener) {
        // A null list counts as 0 entries and shows the empty view. For example, 3 entries give
        // one row and 5 entries give two rows. The indicator is updated in every case, so an empty
        // list also removes it.
        int menuCount = menusBean.getData() == null ? 0 : menusBean.getData().size();
        if (menusBean.getData() == null || menuCount == 0) {
            showEmpty();
        } else if (menuCount < 4) {
            showList();
            setupGrid(1, menusBean, listener);
        } else {
            showList();
            setupGrid(2, menusBean, listener);
        }
        updateIndicator(menuCount);
    }

    public void showEmpty() {
        findViewById(R.id.menu_empty).setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    public void showList() {
        findViewById(R.id.menu_empty).setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public final void setupGrid(int rows, MenusBean menusBean, MenuAdapter.OnMenuClickListener listener) {
        // A new layout manager is built on each call so the row count can change; its page
        // listener is replaced along with it.
        gridLayoutManager = new PagerGridLayoutManager(rows, columns, PagerGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // With two rows the list is 2 × 85dp tall, enough for one page of the grid.
        layoutParams.height = itemHeight * rows;
        recyclerView.setLayoutParams(layoutParams);

        // The snap helper is attached only on the first call and keeps working with each new
        // layout manager set on the same RecyclerView.
        if (snapHelper == null) {
            snapHelper = new GridPageSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            snapHelper.setOrientation(PagerGridLayoutManager.HORIZONTAL);
        }
        gridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelect(int pageIndex) {
                // pageIndicator is null until some call finds more than one page.
                if (pageIndicator != null) {
                    pageIndicator.setSelectedItemIndex(pageIndex);
                }
            }

            @Override
            public void onPageSizeChanged(int pageSize) {

            }
        });
        // The listener passed on the first call stays on the adapter; on later calls only the
        // items are replaced and the listener argument is not used.
        if (adapter == null) {
            adapter = new MenuAdapter(menusBean.getData());
            adapter.setOnMenuClickListener(listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(menusBean.getData());
        }
    }

    public final void updateIndicator(int menuCount) {
        int totalPage;
        // Ceiling division by 8, the two rows of four columns on a page: 9 entries give 9 / 8 + 1
        // = 2 pages, and 8 entries give exactly 1.
        if (menuCount % 8 > 0) {
            totalPage = menuCount / 8 + 1;
        } else {
            totalPage = menuCount / 8;
        }
        if (totalPage > 1) {
            // drop the indicator of an earlier call so only one is shown
            indicatorContainer.removeView(pageIndicator);
            pageIndicator = new PageIndicatorView(getContext());
            pageIndicator.setSelectedDrawable(getContext().getResources().getDrawable(R.drawable.indicator_selected));
            pageIndicator.setUnSelectedDrawable(getContext().getResources().getDrawable(R.drawable.indicator_unselected));
            pageIndicator.setPageTotolCount(totalPage);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The indicator gets an 8dp margin on every side and sits centred at the bottom of its
            // container.
            int padding = DensityUtils.dpToPx(getContext(), 8f);
            layoutParams.leftMargin = padding;
            layoutParams.topMargin = padding;
            layoutParams.rightMargin = padding;
            layoutParams.bottomMargin = padding;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            pageIndicator.setLayoutParams(layoutParams);
            indicatorContainer.addView(pageIndicator);
        } else {
            // With a single page or none, any earlier indicator is removed from the container.
            indicatorContainer.removeView(pageIndicator);
        }
    }
}
