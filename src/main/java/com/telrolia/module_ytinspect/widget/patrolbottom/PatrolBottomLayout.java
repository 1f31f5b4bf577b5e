/*
 * Inflates the patrol bottom bar into this layout and forwards the taps of its three CircleViews
 * to one PatrolBottomListener. The end circle reports press, long press and release, while the
 * problem and event circles report short clicks. Each callback reads the listener field when it
 * fires, so a listener set after construction still gets events, and none are sent while it is
 * null.
 */
package com.telrolia.module_ytinspect.widget.patrolbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrolia.module_ytinspect.R;

import listener.PatrolBottomListener;

/**
 * 巡检  底部 按钮布局
 */
public class PatrolBottomLayout extends RelativeLayout {
    View bottomView;
    CircleView endCircle;
    CircleView problemCircle;
    CircleView eventCircle;

    private PatrolBottomListener listener;

    public PatrolBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The child views are inflated and wired here, after the three-argument constructor has
        // returned.
        initViews(context);
    }

    public PatrolBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context) {

        bottomView = LayoutInflater.from(context).inflate(R.layout.ytinspect_view_inspect_bottomview, this, true);

        endCircle = findViewById(R.id.cvEnd);
        problemCircle = findViewById(R.id.cvProblem);
        eventCircle = findViewById(R.id.cvEvent);

        // These callbacks fire only when cvEnd is in long-touch mode, since CircleView ignores
        // this listener otherwise.
        endCircle.setOnLongListener(new CircleView.LongPressListener() {

            @Override
            public void onRelease() {
                if (null != listener) {
                    listener.onEndRelease();
                }
            }

            @Override
            public void onPress() {
                if (null != listener) {
                    listener.onEndPress();
                }
            }

            @Override
            public void onLongPress() {
                if (null != listener) {
                    listener.onEndLongPress();
                }
            }
        });

        problemCircle.setOnShortClickListener(new CircleView.ShortClickListener() {
            @Override
            public void onClick() {
                if (null != listener) {
                    listener.onProblemClick();
                }
            }
        });

        // Unlike the other two circles, the event circle is wired only when the layout yields a
        // view for cvEvent.
        if (null != eventCircle) {
            eventCircle.setOnShortClickListener(new CircleView.ShortClickListener() {
                @Override
                public void onClick() {
                    if (null != listener) {
                        // Passes the event circle itself along with the click.
                        listener.onEventClick(eventCircle);
                    }
                }
            });
        }


    }

    public void setListener(PatrolBottomListener listener) {
        this.listener = listener;
    }

    /**
     * Does the same as setListener.
     */
    public void setPatrolBottomListener(PatrolBottomListener listener) {
        setListener(listener);
    }
}
