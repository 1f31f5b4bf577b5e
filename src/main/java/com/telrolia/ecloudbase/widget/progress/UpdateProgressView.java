/*
 * Text button that doubles as a download progress bar. The first setProgress call saves the
 * current text and switches to downloading. Later calls show a clamped percentage and widen a
 * translucent rounded fill drawn under the text. setStatus(STATUS_DONE) restores the saved text
 * and clears the progress.
 */
package com.telrolia.ecloudbase.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 更新按钮：显示文字；下载时按进度填充并显示百分比，下载结束（STATUS_DONE）后恢复原来的文字。
 */
public class UpdateProgressView extends AppCompatTextView {

    public static final int STATUS_DONE = 2;
    // 下载中，由setProgress进入
    private static final int STATUS_DOWNLOADING = 1;

    public int status = STATUS_DONE;
    public int progress;
    // 开始下载前的文字，结束后恢复
    public CharSequence label;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public UpdateProgressView(Context context) {
        this(context, null);
    }

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent white, alpha 90 of 255, so the fill lightens the button without hiding
        // the text.
        paint.setColor(Color.argb(90, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * progress in percent, 0 to 100.
     */
    public void setProgress(int progress) {
        // Only the first call of a download saves the text, so later calls do not save a
        // percentage as the label.
        if (status != STATUS_DOWNLOADING) {
            label = getText();
            status = STATUS_DOWNLOADING;
        }
        // Clamped to 0..100; for example, 120 shows "100%" and -5 shows "0%".
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress + "%");
        invalidate();
    }

    public void setStatus(int status) {
        // Text is restored only when a download ends. Calling done while already done leaves the
        // current text alone.
        if (status == STATUS_DONE && this.status == STATUS_DOWNLOADING) {
            setText(label);
        }
        this.status = status;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (status == STATUS_DOWNLOADING && progress > 0) {
            // The fill width is proportional: at 40% on a 200 px wide view the rectangle spans 0
            // to 80 px. It is drawn before super.onDraw so the text stays on top.
            rect.set(0, 0, getWidth() * progress / 100f, getHeight());
            // A radius of half the height gives the fill round ends.
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
