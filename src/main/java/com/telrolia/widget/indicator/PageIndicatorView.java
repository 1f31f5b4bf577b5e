/*
 * The public fields can be written directly, but only the setters rebuild or restyle the dots.
 * setPageTotolCount recreates one ImageView per page, and the other setters call refresh, which
 * sets each dot's drawable and margins. The page count must be set before a selection, since
 * out-of-range indexes are ignored.
 */
package com.telrolia.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: one per page, the selected page drawn with the selected drawable, the
 * others with the unselected one; interval is the gap between dots in pixels.
 */
public class PageIndicatorView extends LinearLayout {

    public Drawable selectedDrawable;
    public Drawable unSelectedDrawable;
    public int pageTotolCount;
    public int selectedItemIndex;
    public int interval;

    public PageIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // 4 dp rounded to the nearest pixel; at density 3 this is 12.5, truncated to 12 px.
        interval = (int) (4 * density + 0.5f);
        selectedDrawable = dot(Color.WHITE, density);
        // Half-transparent white, with alpha 0x80 out of 0xFF.
        unSelectedDrawable = dot(0x80FFFFFF, density);
    }

    private static Drawable dot(int color, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        // 6 dp, rounded the same way; density 2 gives 12 px.
        int size = (int) (6 * density + 0.5f);
        d.setSize(size, size);
        return d;
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        refresh();
    }

    public void setUnSelectedDrawable(Drawable drawable) {
        unSelectedDrawable = drawable;
        refresh();
    }

    public void setInterval(int interval) {
        this.interval = interval;
        refresh();
    }

    public int getPageTotolCount() {
        return pageTotolCount;
    }

    public void setPageTotolCount(int count) {
        pageTotolCount = Math.max(0, count);
        // A selection beyond the new count falls back to the first dot; for example, index 5 with
        // 3 pages becomes 0.
        if (selectedItemIndex >= pageTotolCount) {
            selectedItemIndex = 0;
        }
        removeAllViews();
        for (int i = 0; i < pageTotolCount; i++) {
            ImageView dotView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the gap goes on each side, so neighbouring dots are interval apart; an odd
            // interval of 5 gives 2 + 2 = 4 px.
            lp.leftMargin = interval / 2;
            lp.rightMargin = interval / 2;
            addView(dotView, lp);
        }
        refresh();
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public void setSelectedItemIndex(int index) {
        // Out-of-range indexes, and any index while the count is 0, leave the selection unchanged.
        if (index < 0 || index >= pageTotolCount) {
            return;
        }
        selectedItemIndex = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dotView = (ImageView) getChildAt(i);
            dotView.setImageDrawable(i == selectedItemIndex ? selectedDrawable : unSelectedDrawable);
            LayoutParams lp = (LayoutParams) dotView.getLayoutParams();
            lp.leftMargin = interval / 2;
            lp.rightMargin = interval / 2;
        }
    }
}
