/*
 * Shows a count as text on a warning-coloured badge. setBudgeNum stores the count and sets the
 * text. onDraw then paints the badge shape under that text whenever the count is positive: a
 * circle for one digit and a rounded rectangle for more, so a wider label stretches the badge
 * instead of overflowing a circle.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telrolia.hzy2.R;

import com.didi.drouter.api.DRouter;

public class BudgeTextView extends AppCompatTextView {

    /**
     * Only the XML-inflation constructor exists, so the view is built from layouts, and the paint
     * is created here so it is ready before the first onDraw.
     */
    public BudgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private Paint paint;

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The colour is resolved once, through the context DRouter returns rather than this view's
        // own context.
        paint.setColor(ContextCompat.getColor(DRouter.getContext(), R.color.base_color_warn));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of zero draws no shape, so nothing shows beyond the empty text.
        if (budgeNum > 0) {
            // Single digit: circle; two or more digits: rounded rectangle
            if (budgeNum < 10) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2 + 2, getWidth() / 2, paint);
            } else {
                RectF rectF = new RectF(0, 0, getWidth(), getHeight());
                canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2 + 2, paint);
            }
        }
        // The shape is painted before super.onDraw, so the text the TextView draws lands on top of
        // it.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This sets all four paddings, so any top and bottom padding from XML is dropped and left
        // and right get the same small inset for wider labels.
        setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4), 0, getResources().getDimensionPixelSize(R.dimen.dp_4), 0);
    }

    /**
     * 红点需要显示的数量
     */
    private int budgeNum;

    public void setBudgeNum(int budgeNum) {
        // A negative count is ignored entirely: the previous count and text stay as they were.
        if (budgeNum < 0) {
            return;
        }
        this.budgeNum = budgeNum;
        if (budgeNum == 0) {
            setText(null);
        } else {
            // For example, 7 shows "7" and 150 shows "99+"; the setText call is what leads to the
            // redraw that picks the new shape.
            if (budgeNum < 99) {
                setText(budgeNum + "");
            } else {
                setText("99+");
            }
        }
    }
}
