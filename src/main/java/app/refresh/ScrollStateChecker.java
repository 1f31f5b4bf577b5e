/*
 * Decides whether a view can scroll further up or down. It asks the delegate when one is set, and
 * otherwise ScrollUtil with the recorded touch start point.
 */
package app.refresh;

import refreshlistener.ScrollBoundaryDecider;

import android.graphics.PointF;
import android.view.View;

import refreshutil.ScrollUtil;

/**
 * 滚动状态检查器
 * 设置了代理时交由代理判断
 */
public class ScrollStateChecker implements ScrollBoundaryDecider {
    /**
     * 是否严格边界检测
     */
    public boolean strictBounds = true;

    // 接触点开始位置
    public PointF startPoint;

    // 代理边界判断
    public ScrollBoundaryDecider delegate;

    @Override
    public boolean canScrollUp(View view) {
        return delegate != null ? delegate.canScrollUp(view) : ScrollUtil.canScrollUp(view, startPoint);
    }

    @Override
    public boolean canScrollDown(View view) {
        // strictBounds is passed only to the downward check; the upward check ignores it.
        return delegate != null ? delegate.canScrollDown(view) : ScrollUtil.canScrollDown(view, startPoint, strictBounds);
    }
}
