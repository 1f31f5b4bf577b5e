/*
 * Inflates a bottom bar holding two CircleView buttons and forwards their callbacks to one
 * listener of type FutureUtilKt. The long-press button's start, release and completion events and
 * the short button's click each pass straight through. Each forward is skipped while no listener
 * is set, so the listener can be set or replaced at any time after construction.
 */
package com.telrolia.module_tornezo.widget.patrolbottom;

import listener.FutureUtilKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrolia.module_tornezo.R;

public class PatrolBottomLayout extends RelativeLayout {

    public CircleView longPressButton, shortClickButton;
    public View contentView;

    public FutureUtilKt listener;

    public void setListener(FutureUtilKt listener) {
        this.listener = listener;
    }

    public PatrolBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this two-argument constructor inflates the children; the three-argument one called
        // on its own leaves both buttons and contentView null.
        initViews(context);
    }

    public PatrolBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initViews(Context context) {
        // 加载布局文件
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_patrol_bottom, this, true);
        // 获取长按按钮控件
        longPressButton = findViewById(R.id.cv_long_press);
        // The inflated layout must hold CircleView instances with ids cv_long_press and
        // cv_short_click, or setting their listeners fails.
        longPressButton.setOnLongListener(new CircleView.LongPressListener() {
            @Override
            public void onLongPressStart() {
                if (listener != null) {
                    listener.onLongPressStart();
                }
            }

            @Override
            public void onLongPressRelease() {
                if (listener != null) {
                    listener.onLongPressRelease();
                }
            }

            @Override
            public void onLongPressComplete() {
                // 长按结束回调
                if (listener != null) {
                    listener.onLongPressComplete();
                }
            }
        });

        // 获取短按按钮控件
        shortClickButton = findViewById(R.id.cv_short_click);
        shortClickButton.setOnShortClickListener(new CircleView.ShortClickListener() {
            @Override
            public void onShortClick() {
                if (listener != null) {
                    listener.onShortClick();
                }
            }
        });
    }
}
