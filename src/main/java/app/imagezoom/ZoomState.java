/*
 * A snapshot of a zoomable image's geometry: crop, content, bounds and visible rectangles, center,
 * minimum and current scale, and scale type.
 */
package app.imagezoom;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ZoomState {
    public RectF cropRect = new RectF();
    public RectF contentRect = new RectF();
    public RectF boundsRect = new RectF();
    public RectF visibleRect = new RectF();
    public PointF center = new PointF();
    public float minScale;
    public float scale;
    public ImageView.ScaleType scaleType;

    /**
     * Each rect and the point are copied with set into the object's own instances, so later
     * changes to the caller's objects do not alter the snapshot.
     */
    public ZoomState(RectF cropRect, RectF contentRect, RectF boundsRect, RectF visibleRect, PointF center, float minScale, final float scale, ImageView.ScaleType scaleType) {
        this.cropRect.set(cropRect);
        this.contentRect.set(contentRect);
        this.boundsRect.set(boundsRect);
        this.minScale = minScale;
        this.scaleType = scaleType;
        this.scale = scale;
        this.visibleRect.set(visibleRect);
        this.center.set(center);
    }


}
