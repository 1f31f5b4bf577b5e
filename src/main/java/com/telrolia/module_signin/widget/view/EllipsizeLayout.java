package com.telrolia.module_signin.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.module_signin.R;

import app.util.DimensionUtils;

/**
 * 在其中的TextView超过1行的时候自动用省略号显示为1行。
 */
public class EllipsizeLayout extends ViewGroup {

    /** The "..." view that the last layout pass added, taken out again by the next pass. */
    private TextView moreView;

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 父控件对子view的测量，最大尺寸
        int parentWidth = getMeasuredWidth();
        removeViewInLayout(moreView);
        // A fresh "..." view is inflated on every layout pass. measure(0, 0) is UNSPECIFIED, so it
        // takes its wrap-content width.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ellipsizeMoreLayout, null, false);
        textView.measure(0, 0);

        int childCount = getChildCount();

        View childView;
        // 记录当前View放置时的偏移子空间
        int offsetWidth = 0;
        // 已放置的子View宽度与间距之和，含下一个子View前的间距
        int lineWidth = 0;
        // 相邻TextView的间距
        int gap = DimensionUtils.dpToPx(getContext(), 4);
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            // "..."布局的使用，如果是最后1项，该按钮不占空间
            int moreMargin = 0;
            // Room for "..." is reserved beside every child except the last. The last child may
            // use the full width because nothing follows it.
            if (i != childCount - 1) {
                moreMargin = textView.getMeasuredWidth();
            }
            // 这里测量超过限定值
            if (childView.getMeasuredWidth() + lineWidth + moreMargin > parentWidth) {
                // Layout stops at the first child that does not fit. The "..." view takes its
                // place at the current offset, and this child and later ones get no layout call in
                // this pass. Adding it in layout asks for no new pass.
                addViewInLayout(textView, i, generateDefaultLayoutParams());
                moreView = textView;
                textView.layout(offsetWidth, 0, offsetWidth + textView.getMeasuredWidth(), childView.getMeasuredHeight());
                return;
            }

            if (i > 0) {
                // A 4dp gap goes before every child but the first. At 3x density, children of 50
                // and 60px sit at 0-50 and 62-122.
                offsetWidth += gap;
            }
            childView.layout(offsetWidth, 0, offsetWidth + childView.getMeasuredWidth(), childView.getMeasuredHeight());
            offsetWidth += childView.getMeasuredWidth();
            lineWidth = offsetWidth + gap;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);      //获取模式
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);      //获取尺寸大小

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);       //测量所有孩子
        // Width is always the spec size. With AT_MOST, height is the first child's height, so a
        // single row is assumed.
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
        } else {
            if (modeHeight == MeasureSpec.AT_MOST) {
                setMeasuredDimension(sizeWidth, getChildAt(0).getMeasuredHeight());
            } else {
                setMeasuredDimension(sizeWidth, sizeHeight);
            }
        }
    }

}
