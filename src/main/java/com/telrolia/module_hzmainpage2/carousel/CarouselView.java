/*
 * Hosts a banner whose pages come from a news response. setData builds a fresh CarouselAdapter,
 * attaches it with a horizontal layout manager, and places the page indicator at the bottom centre
 * with 12dp margins on every side. The click listener is copied into the adapter during setData,
 * so setOnBannerItemClickListener must be called before setData for clicks to reach it.
 */
package com.telrolia.module_hzmainpage2.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrolia.module_hezhangmainpage.R;
import com.telrolia.module_hezhangmainpage.api.bean.NewsBean;
import com.telrolia.widget.banner.RecBanner;

import util.DensityUtils;

public class CarouselView extends RelativeLayout {

    public CarouselAdapter.OnBannerItemClickListener listener;

    public CarouselView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.k, this, true);
    }

    public void setData(NewsBean newsBean) {
        setCarousel(newsBean);

    }

    private void setCarousel(NewsBean newsBean) {
        RecBanner recBanner = findViewById(R.id.B);
        // A null response yields an adapter with an empty list, so the banner shows no pages.
        CarouselAdapter adapter = new CarouselAdapter(newsBean == null ? null : newsBean.getData());
        recBanner.setupBanner(adapter, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int spaceV = DensityUtils.dpToPx(getContext(), 12);
        layoutParams.bottomMargin = spaceV;
        layoutParams.rightMargin = spaceV;
        layoutParams.topMargin = spaceV;
        layoutParams.leftMargin = spaceV;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        recBanner.setIndicatorLayoutParams(layoutParams);
        // Copies the current listener; a listener set later does not reach this adapter until
        // setData runs again.
        adapter.setListener(listener);
    }

    public void setOnBannerItemClickListener(CarouselAdapter.OnBannerItemClickListener listener) {
        this.listener = listener;
    }
}
