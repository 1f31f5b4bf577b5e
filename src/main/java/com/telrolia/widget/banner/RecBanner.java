/*
 * A FrameLayout that shows a page-snapping RecyclerView banner with a PageIndicatorView at
 * bottom-right and advances it on a timer. setupBanner must run first: it builds both views, sets
 * hasAdapter and starts at a large position so modulo getRealItemCount maps any position back to a
 * real item. A Handler loop on message 1000 moves currentPosition every autoPlayDuration ms, while
 * a scroll listener syncs currentPosition and the indicator with manual swipes. Touches, window
 * attach and detach, and visibility changes all start or stop the loop through setPlaying.
 */
package com.telrolia.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.telrolia.widget.indicator.PageIndicatorView;


public class RecBanner extends FrameLayout {

    public RecyclerView recyclerView;
    public BannerAdapter adapter;
    public PageIndicatorView indicator;
    public boolean hasAdapter;

    public int autoPlayDuration = 3000;
    public boolean autoPlayEnabled = true;
    public boolean playing = false;
    public int currentPosition;
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick pre-increments currentPosition, smooth-scrolls there, maps it to a dot
            // (30002 with 3 items selects dot 2) and re-posts itself, so the loop runs until
            // setPlaying removes pending 1000 messages.
            if (msg.what == 1000) {
                recyclerView.smoothScrollToPosition(++currentPosition);
                indicator.setSelectedItemIndex(currentPosition % adapter.getRealItemCount());
                handler.sendEmptyMessageDelayed(1000, autoPlayDuration);
            }
            return false;
        }
    });

    public RecBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses on ACTION_DOWN and resumes on UP or CANCEL so the timer does not scroll under a
        // finger; the event still reaches the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPlaying(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void init() {
    }

    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 5dp at density 2.75 is 13.75, plus 0.5 is 14.25, giving
        // 14.
        return (int) (dp * density + 0.5f);
    }

    public void setupBanner(BannerAdapter adapter, LinearLayoutManager layoutManager) {
        // Clears earlier children so a repeat call replaces the old RecyclerView and indicator
        // instead of stacking them.
        removeAllViews();
        RecyclerView recyclerView = new RecyclerView(getContext());
        this.recyclerView = recyclerView;
        PagerSnapHelper scrollerSnapHelper = new PagerSnapHelper();
        scrollerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Must be set before setPlaying below, which stops and refuses to play while hasAdapter is
        // false.
        hasAdapter = true;
        if (adapter.getRealItemCount() > 1) {
            // The first tick waits autoPlayDuration, so the indicator created at the end of this
            // method exists before the handler uses it.
            setPlaying(true);
            // start far into the list so the banner can scroll in both directions
            currentPosition = adapter.getRealItemCount() * 10000;
            // With 4 items this is 40000, a multiple of the count, so 40000 % 4 is 0 and the first
            // dot matches.
            recyclerView.scrollToPosition(currentPosition);
        } else {
            setPlaying(false);
            currentPosition = 0;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fewer than two items means no timer and nothing to track.
                if (adapter.getRealItemCount() < 2) {
                    return;
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                float itemWidth = getWidth();
                if (itemWidth == 0 || itemView == null) {
                    return;
                }
                // Right edge over banner width: with width 1000, an edge at 850 gives 0.85 and
                // keeps this item current, 150 gives 0.15 and moves to the next; between 0.2 and
                // 0.8 nothing changes.
                float itemPercent = itemView.getRight() / itemWidth;
                int position = firstVisibleItemPosition % adapter.getRealItemCount();
                if (itemPercent > 0.8) {
                    indicator.setSelectedItemIndex(position);
                    currentPosition = firstVisibleItemPosition;
                } else if (itemPercent < 0.2) {
                    // Guards the modulo against a zero count; the last dot wraps, so position 2 of
                    // 3 gives 3 % 3 = 0.
                    if (indicator.getPageTotolCount() > 0) {
                        indicator.setSelectedItemIndex((position + 1) % indicator.getPageTotolCount());
                    }
                    // Lets the next timer tick continue from where a swipe ended.
                    currentPosition = firstVisibleItemPosition + 1;
                }
            }
        });
        indicator = new PageIndicatorView(getContext());
        // Dot count follows getRealItemCount, not the adapter's position range.
        indicator.setPageTotolCount(adapter.getRealItemCount());
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int margin = dpToPx(getContext(), 5);
        indicatorParams.topMargin = margin;
        indicatorParams.leftMargin = margin;
        indicatorParams.rightMargin = margin;
        indicatorParams.bottomMargin = margin;
        addView(indicator, indicatorParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setPlaying ignores this unless setupBanner has run with more than one item.
        setPlaying(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both stop the timer.
        if (visibility == VISIBLE) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    /**
     * 设置banner的展示间隔时长，默认3000毫秒
     */
    public void setAutoPlayDuration(int duration) {
        // An already queued tick keeps its old delay; the new value applies from the next post.
        autoPlayDuration = duration;
    }

    /**
     * 设置为true的时候开启轮播
     * 设置为false的时候停止轮播
     */
    public synchronized void setPlaying(boolean play) {
        // The playing flag prevents double posting, so two setPlaying(true) calls queue one
        // message; when disabled, before setupBanner, or with at most one item, every call clears
        // pending ticks whatever play is.
        if (autoPlayEnabled && hasAdapter && adapter.getRealItemCount() > 1) {
            if (!playing && play) {
                handler.sendEmptyMessageDelayed(1000, autoPlayDuration);
                playing = true;
            } else if (playing && !play) {
                handler.removeMessages(1000);
                playing = false;
            }
        } else {
            handler.removeMessages(1000);
            playing = false;
        }
    }

    /**
     * 指示器间隔
     */
    public void setIndicatorInterval(int interval) {
        // indicator is null until setupBanner runs, so these setters do nothing before it, and a
        // later setupBanner builds a fresh indicator without earlier settings.
        if (indicator != null) {
            indicator.setInterval(interval);
        }
    }

    /**
     * 指示器布局参数
     *
     * @param params 设置参数
     */
    public void setIndicatorLayoutParams(FrameLayout.LayoutParams params) {
        if (indicator != null) {
            // Replaces the bottom-right, 5dp-margin params built in setupBanner.
            indicator.setLayoutParams(params);
        }
    }

    /**
     * 选中的Drawable
     */
    public void setIndicatorSelectedDrawable(Drawable drawable) {
        if (indicator != null) {
            indicator.setSelectedDrawable(drawable);
        }
    }

    /**
     * 未选中的Drawable
     */
    public void setIndicatorUnSelectedDrawable(Drawable drawable) {
        if (indicator != null) {
            indicator.setUnSelectedDrawable(drawable);
        }
    }
}
