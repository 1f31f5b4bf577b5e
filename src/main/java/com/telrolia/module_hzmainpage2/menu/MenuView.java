/*
 * Shows menu entries as a horizontally paged grid of four columns, with an empty placeholder when
 * there are none and a page indicator when there is more than one page. setData is the entry
 * point. It picks one row for fewer than four entries and two rows otherwise, then calls
 * setupGrid, which resizes the list, installs a new PagerGridLayoutManager and feeds the shared
 * adapter. Finally it rebuilds the indicator from the entry count. The snap helper and adapter are
 * created on the first setupGrid and reused after that, while the page callback moves the selected
 * dot of whichever indicator is current.
 */
package com.telrolia.module_hzmainpage2.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.MenusBean;
import com.telrolia.module_hezhangmainpage.widget.pagergrid.PagerGridLayoutManager;
import com.telrolia.widget.indicator.PageIndicatorView;

import util.DensityUtils;
import androidx.core.content.res.ResourcesCompat;
import snap.ClockInPointLoader;

/**
 * 功能：滚动导航view
 */
public class MenuView extends LinearLayout {

    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    public ClockInPointLoader snapHelper;
    public PageIndicatorView pageIndicator;
    // 是否重修改过高度
    public boolean isRemeasured = false;
    // 当前高度对应的行数
    private int measuredRow = 1;

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu, this, true);
        recyclerView = findViewById(R.id.rv_menu);
    }

    public void showEmpty() {
        findViewById(R.id.menu_empty).setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    public void showList() {
        findViewById(R.id.menu_empty).setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public void setData(MenusBean bean, MenuAdapter.OnMenuClickListener listener) {
        if (null == bean) {
            showEmpty();
            return;
        }
        // A null list and an empty list both give count 0, which selects the empty placeholder
        // below.
        int count = null == bean.getData() ? 0 : bean.getData().size();
        if (null == bean.getData() || count == 0) {
            showEmpty();
        } else {
            // For example, 3 entries give a single row of 4 columns and 4 entries give two rows,
            // so 4 to 8 entries fit on one page.
            if (count < 4) { // 如果图标小于4个，则单行显示
                showList();
                setupGrid(1, bean, listener);
            } else {
                showList();
                setupGrid(2, bean, listener);
            }
        }
        // For a non-null bean this also runs on the empty path, with count 0, so an indicator left
        // by an earlier call is removed.
        updatePageIndicator(count);
    }

    /**
     * The list height is scaled by row from the height it had on the first call. For example,
     * 80 px with row 2 becomes 160 px, and a later call with row 1 brings it back to 80 px.
     */
    public final void setupGrid(int row, MenusBean bean, MenuAdapter.OnMenuClickListener listener) {
        // isRemeasured stays true once set, so the height from the first call remains the base.
        // Later calls resize only when the row count differs from measuredRow.
        if (!isRemeasured || measuredRow != row) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = (isRemeasured ? params.height / measuredRow : params.height) * row;
            recyclerView.setLayoutParams(params);
            measuredRow = row;
            isRemeasured = true;
        }

        // A new layout manager is built on every call so a changed row count takes effect. Its 4
        // columns match the 4 used in updatePageIndicator.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(row, 4, PagerGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The snap helper is created and attached only once per view, then kept across calls even
        // though the layout manager is replaced.
        if (null == snapHelper) {
            snapHelper = new ClockInPointLoader();
            snapHelper.attachToRecyclerView(recyclerView);
            snapHelper.setThreshold(1);
        }
        // Set on each new layout manager. It reads the pageIndicator field at selection time, so
        // it follows the indicator most recently added by updatePageIndicator, or does nothing if
        // there is none.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelect(int currentPage) {
                if (null != pageIndicator) {
                    pageIndicator.setSelectedItemIndex(currentPage);
                }
            }

            @Override
            public void onPageSizeChanged(int pageSize) {

            }
        });

        // The click listener is applied only when the adapter is first created. Later calls keep
        // that first listener and only swap the list.
        if (null == adapter) {
            adapter = new MenuAdapter(bean.getData());
            adapter.setOnItemClickListener(listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(bean.getData());
        }
    }

    public final void updatePageIndicator(int count) {
        // Takes off the indicator added by the previous call before working out whether a new one
        // is needed.
        removeView(pageIndicator);
        // A page holds 4 columns times 2 rows, 8 entries. For example, 17 entries give 17 / 8 + 1
        // = 3 pages, 16 give 2, and 5 give 1, which means no indicator.
        int pageRow = 4 * 2;
        int pages;
        if (count % pageRow > 0) {
            pages = count / pageRow + 1;
        } else {
            pages = count / pageRow;
        }
        // A fresh indicator view, with its own drawables and page total, is created each time
        // there is more than one page.
        if (pages > 1) {
            pageIndicator = new PageIndicatorView(getContext());
            Drawable selected = ResourcesCompat.getDrawable(getResources(), R.drawable.indicator_selected, null);
            pageIndicator.setSelectedDrawable(selected);
            pageIndicator.setUnSelectedDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.indicator_unselected, null));
            pageIndicator.setPageTotolCount(pages);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 8 dp is converted to pixels and used as the margin on all four sides.
            int padding = DensityUtils.dpToPx(getContext(), 8);
            lp.setMargins(padding, padding, padding, padding);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            pageIndicator.setLayoutParams(lp);
            addView(pageIndicator, lp);
        } else {
            removeView(pageIndicator);
        }
    }
}
