package com.telrolia.widget.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The zoomable image view of the media preview: an ImageView that, once enable() is called, zooms
 * with two fingers (1x to 4x); a tap still clicks.
 */
public class PhotoView extends AppCompatImageView {
    private boolean enabled;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            detector.onTouchEvent(event);
            if (detector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
