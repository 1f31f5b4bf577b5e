/*
 * Wraps a PreviewView and passes on its surface provider and metering point factory, so callers
 * bind the camera preview and map tap points through this view. Every touch goes to a
 * ScaleGestureDetector, and the scale factor of each scale event is passed to the listener.
 */
package com.telrolia.cameraaction.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.view.PreviewView;

/**
 * 相机预览（内含PreviewView，它是final类），两指缩放时回调缩放比例
 */
public class GesturePreviewView extends FrameLayout {

    public interface OnPreviewScaleListener {
        void onScale(float scale);
    }

    private OnPreviewScaleListener scaleListener;
    private final ScaleGestureDetector scaleDetector;
    private final PreviewView previewView;

    public GesturePreviewView(Context context) {
        this(context, null);
    }

    public GesturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new PreviewView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleListener != null) {
                    // getScaleFactor is the change since the previous scale event, not the total
                    // for the gesture, e.g. 1.05 and then 1.04; the listener has to add these up.
                    scaleListener.onScale(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return previewView.getSurfaceProvider();
    }

    public MeteringPointFactory getMeteringPointFactory() {
        return previewView.getMeteringPointFactory();
    }

    public void setOnPreviewScaleListener(OnPreviewScaleListener listener) {
        this.scaleListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole touch sequence, so the later pointer events of a pinch
        // reach the detector.
        return true;
    }
}
