/*
 * A vertical wheel picker that draws a list of strings around the view's centre, with the selected
 * string largest and most opaque and its neighbours shrinking and fading as they move away. Finger
 * drags add to scrollOffset, and each time the offset passes half an item height the selection
 * moves by one item. In loop mode the list itself is rotated so the selected item keeps the same
 * index. On release, a Timer-driven ScrollTask posts a message to scrollHandler every 10 ms, which
 * steps scrollOffset back toward zero and redraws. Nothing is drawn until onMeasure has derived
 * the text sizes from the view height.
 */
package com.telrolia.module_signin.widget.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.content.ContextCompat;

/**
 * 日期选择控件
 */
public class DatePickerView extends View {

    /**
     * Kept so initPaints can resolve colour resources.
     */
    public Context context;

    public Paint unselectedPaint;

    public Paint selectedPaint;

    //是否循环
    public boolean isLoop = true;

    //当前选中项
    public int selectedIndex;
    //要显示的项
    public List<String> items;

    /**
     * Created in initPaints, cancelled and set to null on detach, and recreated on the next
     * attach.
     */
    public Timer timer;

    /**
     * Only defaults: onMeasure overwrites both text sizes from the measured height.
     */
    public float maxTextSize = 80;

    public float minTextSize = 40;

    public float maxAlpha = 255;

    public float minAlpha = 120;

    // 滚动偏移量
    public float scrollOffset = 0;

    //手指按上去的Y值
    public float lastTouchY;

    public int viewHeight;

    public int viewWidth;


    /**
     * Drawing waits for this, because the sizes and the centre point are unknown before the first
     * measure.
     */
    public boolean measured = false;

    public boolean canScroll = true;

    /**
     * The task currently scheduled on the timer, or null when the wheel is at rest.
     */
    public ScrollTask scrollTask;

    /**
     * The no-argument Handler runs on the looper of the thread that builds the view, so timer
     * ticks from the background thread are moved onto that thread before the view state is
     * touched.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    onSettle();
                }
            } else {
                // Dividing the offset by its absolute value gives its sign, so each tick moves 10
                // px toward zero: an offset of 25 becomes 15, then 5, then snaps to 0 and stops
                // the task.
                scrollOffset -= (scrollOffset / Math.abs(scrollOffset)) * 10;
            }

            invalidate();

        }
    };

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off, returning false leaves the whole gesture unconsumed.
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * 手指按上去的处理
     *
     * @param event
     */
    public final void onActionDown(MotionEvent event) {
        // A new touch stops any running settle animation, so the finger takes over from the
        // current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        lastTouchY = event.getY();

    }

    /**
     * 手指移开后的处理
     */
    public final void startScrollAnimation() {
        // A wheel already at rest needs no animation; this also avoids dividing by a zero offset
        // in the handler.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        scrollTask = new ScrollTask(scrollHandler);
        // No delay, and a 10 ms period, so the settle speed is about 10 px per 10 ms.
        timer.schedule(scrollTask, 0, 10);
    }

    public final void drawItems(Canvas canvas) {

        // The selected item's scale depends only on the drag offset: it is 1 at rest and shrinks
        // as the item is pulled away from the centre.
        float scale = computeScale(viewHeight / 4.0F, scrollOffset);
        selectedPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        selectedPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        // Shifts the baseline by half the font's top-to-bottom extent so the text is centred
        // vertically on y rather than sitting on it.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, selectedPaint);

        // 上方文字
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        // 下方文字
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }


    /**
     * @param canvas
     * @param rawOffset
     * @param offset    -1表示上方的项，1表示下方的项
     */
    public final void drawItem(Canvas canvas, int rawOffset, int offset) {
        // 这里为什么是2.8f?
        float itemTextSize = minTextSize;
        // Item spacing is fixed from the minimum text size, and the touch thresholds use the same
        // 2.8 factor. With a 700 px height, minTextSize is about 45.45, so items sit about 127.3
        // px apart.
        float itemHeight = itemTextSize * 2.8f;
        // The distance from the centre is signed. An item above (offset -1) ends up at centre -
        // itemHeight*rawOffset + scrollOffset, so all items move together with the drag.
        float distance = itemHeight * rawOffset + scrollOffset * offset;
        float scale = computeScale(viewHeight / 4.0F, distance);
        unselectedPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        unselectedPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset * distance);
        Paint.FontMetricsInt fmi = unselectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        // offset*rawOffset turns the direction and step into a list index relative to the
        // selection.
        canvas.drawText(items.get(selectedIndex + offset * rawOffset),
                x, baseline,
                unselectedPaint);
    }

    public final void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.g));

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        unselectedPaint.setColor(ContextCompat.getColor(context, R.color.f));
    }

    /**
     * Rotates the list left by one in loop mode and does nothing otherwise. Each item's index
     * drops by one, so callers tracking an index must decrement it.
     */
    public final void moveFirstToEnd() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    public final void moveLastToFront() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    /**
     * 计算scale
     *
     * @param diameter 直径
     * @param distance 滚动偏移量
     * @return
     */
    public final float computeScale(float diameter, float distance) {
        float x = diameter;
        float y = distance;

        float scale = (float) (1.0 - Math.pow(y / x, 2));
        if (scale < 0) {
            scale = 0;
        }

        return scale;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured) {
            drawItems(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Ties the text sizes to the view height: 700 px gives a max of 100 and a min of about
        // 45.45.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;


        measured = true;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Accumulates the drag since the last event; lastTouchY is reset after every move
                // so deltas are not counted twice.
                scrollOffset += (event.getY() - lastTouchY);

                // Past half an item height downward, the item above becomes the selection.
                if (scrollOffset > (minTextSize * 2.8f / 2)) {
                    // Without looping, the first item is a hard stop: the drag is absorbed and the
                    // selection stays.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    // In loop mode the index stays put and the list rotates right instead, so the
                    // item above slides into the selected slot.
                    moveLastToFront();
                    // Subtracting one item height keeps the picture continuous. An offset of 70
                    // with a spacing of 127.3 becomes -57.3, which is where the new selection was
                    // already drawn.
                    scrollOffset -= minTextSize * 2.8f;
                } else if (scrollOffset < (-minTextSize * 2.8f / 2)) {
                    // Without looping, the last item is a hard stop: the drag is absorbed without
                    // changing the selection.
                    if (!isLoop && selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    moveFirstToEnd();
                    scrollOffset += minTextSize * 2.8f;
                }

                lastTouchY = event.getY();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startScrollAnimation();
                break;
        }

        // Returning true for every action, including DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach, so a reattached view gets a fresh timer and
        // settles any leftover offset.
        if (timer == null) {
            timer = new Timer();
            startScrollAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setData(List<String> data) {
        // Keeps the caller's list object, so the rotations from loop mode and setSelected change
        // that same list.
        items = data;
        // Starts a quarter of the way into the data: 12 items select index 3.
        selectedIndex = data.size() / 4;

        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // In loop mode, the list is rotated until the chosen item sits at the middle index,
            // leaving items on both sides to scroll into. With 12 items and a selection of 9, the
            // distance is -3: three left rotations leave the item at index 6.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveLastToFront();
                    selectedIndex++;
                }
            }
        }

        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
    }

    public void setUnSelectedColor(int color) {
        unselectedPaint.setColor(color);
    }

    public void setSelected(String selected) {
        // Selects the first item equal to the string. With no match, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }

        }
    }

    public final void onSettle() {
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
    }

    public interface OnSelectListener {
    }

    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
