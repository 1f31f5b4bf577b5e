/*
 * Draws a text view inside a rounded 5 dp border whose look follows the selected field. Unselected
 * shows only a border in the unselected color. Selected fills the box white, paints a 12 dp
 * triangle in the bottom-right corner with a white check mark on it, and draws a border in the
 * selected color. Colors come from XML attributes in the constructor; setSelected and
 * setUnSelected flip the field and the text color, and onDraw reads the field on each pass before
 * the text is drawn on top.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DimensionUtils;

import com.telrolia.module_signin.R;

/**
 * 右下角有个选中标记的Textview
 */
public class BottomRightSelectedView extends AppCompatTextView {
    /**
     * strokePaint is shared by both branches of onDraw, which set its style and color before each
     * use.
     */
    public Paint fillPaint, strokePaint, checkPaint;
    public boolean selected = false;
    public int selectedColor, unselectedColor;

    public Path cornerPath = new Path();
    public Path checkPath = new Path();

    public BottomRightSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // Fallback colors, used when the XML leaves the matching attribute unset.
        selectedColor = Color.parseColor("#4ea8ec");
        unselectedColor = Color.parseColor("#666666");
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomRightSelectedView);
        unselectedColor = typedArray.getColor(R.styleable.BottomRightSelectedView_unselectedColor, unselectedColor);
        selectedColor = typedArray.getColor(R.styleable.BottomRightSelectedView_selectedColor, selectedColor);
        typedArray.recycle();
        // A software layer makes the view draw into its own bitmap, so the SRC_IN corner in onDraw
        // mixes only with pixels this view already drew.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 填充Paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(selectedColor);
        fillPaint.setAntiAlias(true);

        // 边框Paint
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 1));
        strokePaint.setColor(unselectedColor);

        // 选中☑️
        checkPaint = new Paint();
        checkPaint.setColor(Color.WHITE);
        checkPaint.setAntiAlias(true);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 1));

    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        if (selected) {
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, width, height), DimensionUtils.dpToPx(getContext(), 5), DimensionUtils.dpToPx(getContext(), 5), strokePaint);
            cornerPath.reset();
            cornerPath.moveTo(width, height);
            cornerPath.lineTo(width, height - DimensionUtils.dpToPx(getContext(), 12));
            cornerPath.lineTo(width - DimensionUtils.dpToPx(getContext(), 12), height);
            cornerPath.lineTo(width, height);
            // SRC_IN keeps the triangle only where the white rounded rectangle was drawn, so the
            // corner follows the box's rounded outline.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawPath(cornerPath, fillPaint);

            checkPath.reset();
            // The check points scale with the corner size c = dpToPx(12). For c = 36 px they are
            // (w-21.6, h-9), (w-14.4, h-3.6) and (w-4, h-18), where the last uses integer division
            // c/8.
            checkPath.moveTo((float) (width - DimensionUtils.dpToPx(getContext(), 12) * 0.6), (float) (height - DimensionUtils.dpToPx(getContext(), 12) * 0.25));
            checkPath.lineTo((float) (width - DimensionUtils.dpToPx(getContext(), 12) * 0.4), (float) (height - DimensionUtils.dpToPx(getContext(), 12) * 0.1));
            checkPath.lineTo(width - DimensionUtils.dpToPx(getContext(), 12) / 8, (float) (height - DimensionUtils.dpToPx(getContext(), 12) * 0.5));
            canvas.drawPath(checkPath, checkPaint);

            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(selectedColor);
            canvas.drawRoundRect(new RectF(0, 0, width, height), DimensionUtils.dpToPx(getContext(), 5), DimensionUtils.dpToPx(getContext(), 5), strokePaint);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(unselectedColor);
            canvas.drawRoundRect(new RectF(0, 0, width, height), DimensionUtils.dpToPx(getContext(), 5), DimensionUtils.dpToPx(getContext(), 5), strokePaint);
        }
        // Text is drawn last so it sits above the fill and the corner.
        super.onDraw(canvas);
    }

    /**
     * Sets this class's own field that onDraw reads, not View's selected state.
     */
    public void setSelected() {
        selected = true;
        setTextColor(selectedColor);
    }

    public void setUnSelected() {
        selected = false;
        setTextColor(unselectedColor);
    }
}
