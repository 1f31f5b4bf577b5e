/*
 * Shows a group name above a horizontal, page-snapping list of river duty cards, with a dot
 * indicator when there is more than one river. setDutyData pushes the river list, both stat texts
 * and the detail listener into the single adapter created in initView. It then rebuilds the
 * indicator for the new river count. When scrolling settles, the scroll listener selects the dot
 * for the last fully visible card, so the indicator follows the snapped page.
 */
package com.telrolia.module_hzmainpage2.duty;

import com.telrolia.module_hezhangmainpage.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.telrolia.module_hzmainpage2.bean.RiverInfoBean;
import com.telrolia.widget.indicator.PageIndicatorView;

import decoration.DrawableItemDecoration;

import androidx.core.content.res.ResourcesCompat;

import util.DensityUtils;

public class DutyRiverView extends LinearLayout {

    public PageIndicatorView indicator;
    public RiverDutyAdapter adapter;
    public RiverDutyAdapter.OnDutyWaterDetailListener detailListener;

    public DutyRiverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DutyRiverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m, this, true);
        RecyclerView recyclerView = findViewById(R.id.H);
        // Starts with no items, which the adapter shows as one placeholder card until setDutyData
        // supplies rivers.
        adapter = new RiverDutyAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(new DrawableItemDecoration(getContext(), R.drawable.e));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // PagerSnapHelper settles each fling on a single card, which keeps one card fully visible
        // so the idle handler can map it to a dot.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // This returns -1 when no card is fully visible, and in that case the
                        // selection is left unchanged.
                        int position = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (indicator != null & position != -1) {
                            indicator.setSelectedItemIndex(position);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void updateIndicator(int pageCount) {
        // The previous indicator is dropped first so repeated calls do not stack indicators. For
        // example, 3 rivers add a 3-dot indicator, while 1 or 0 rivers leave none.
        removeView(indicator);
        if (pageCount > 1) {
            indicator = new PageIndicatorView(getContext());
            indicator.setSelectedDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.c, null));
            indicator.setUnSelectedDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.d, null));
            indicator.setPageTotolCount(pageCount);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int spaceV = DensityUtils.dpToPx(getContext(), 8);
            layoutParams.bottomMargin = spaceV;
            layoutParams.rightMargin = spaceV;
            layoutParams.topMargin = spaceV;
            layoutParams.leftMargin = spaceV;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            indicator.setLayoutParams(layoutParams);
            addView(indicator);
        } else {
            removeView(indicator);
        }
    }

    /**
     * A null bean or null data resets the list to the placeholder and removes the indicator; the
     * group name text keeps whatever it showed before.
     */
    public void setDutyData(RiverInfoBean riverInfoBean) {
        if (riverInfoBean != null && riverInfoBean.getData() != null) {
            RiverInfoBean.DataBean dataBean = riverInfoBean.getData();
            TextView group = findViewById(R.id.M);
            group.setText(dataBean.getGroup_name());
            // The adapter keeps the listener passed here, so setOnDutyWaterDetailListener must be
            // called before this for detail taps to reach it.
            adapter.setData(dataBean.getRiver_info(), dataBean.getInspect_stat_info(), dataBean.getSudo_stat_info(), detailListener);
            updateIndicator(dataBean.getRiver_info() != null ? dataBean.getRiver_info().size() : 0);
        } else {
            adapter.setData(null, "", "", detailListener);
            updateIndicator(0);
        }
    }

    public void setOnDutyWaterDetailListener(RiverDutyAdapter.OnDutyWaterDetailListener detailListener) {
        this.detailListener = detailListener;
    }
}
