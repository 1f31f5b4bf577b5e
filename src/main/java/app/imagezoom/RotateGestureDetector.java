/*
 * Turns two-finger moves into rotation steps: each move compares the angle of the line through the
 * first two pointers with the angle from the previous event, then reports the change in degrees
 * and the midpoint to the listener.
 */
package app.imagezoom;

import android.view.MotionEvent;

/**
 * 图片旋转手势监听
 */
public class RotateGestureDetector {
    public RotateListener listener;
    public float x0, y0, x1, y1, currentAngle, lastAngle;

    public RotateGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    // 返回前两指连线的斜率
    public final float calculateAngle(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        return (y1 - y0) / (x1 - x0);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    lastAngle = calculateAngle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentAngle = calculateAngle(event);
                    double detection = Math.toDegrees(Math.atan(currentAngle)) - Math.toDegrees(Math.atan(lastAngle));
                    // atan keeps angles within (-90, 90), so when the line turns past vertical the
                    // angle jumps, e.g. from 89 to -89 gives -178; steps over 120 degrees are
                    // dropped so such jumps are not reported as rotation.
                    if (Math.abs(detection) <= 120) {
                        if (listener != null) {
                            listener.onRotate((float) detection, ((x1 + x0) / 2), ((y1 + y0) / 2));
                        }
                    }
                    lastAngle = currentAngle;
                }
                break;
        }
    }
}
