/*
 * Adapter that lets any View act as a refresh header or footer component. It wraps a view and,
 * optionally, another RefreshComponent. Each callback is forwarded to the wrapped component unless
 * that component is absent or is this object, which keeps it from calling back into itself. With
 * nothing wrapped, it reads the view's layout params for the spinner style and for attachment. A
 * header wrapping a footer, or the reverse, is mirrored vertically and has its refresh states
 * translated.
 */
package app.refresh;

import refreshapi.RefreshComponent;
import refreshapi.RefreshFooter;
import refreshapi.RefreshHeader;
import refreshapi.RefreshKernel;
import refreshapi.RefreshLayout;

import refreshlistener.StateChangeListener;

import model.Flags;
import model.RefreshState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshComponentBase extends RelativeLayout implements RefreshComponent {
    public View wrappedView;
    public Flags spinnerStyle = null;
    public RefreshComponent wrappedComponent;


    /**
     * A view that already implements RefreshComponent becomes the wrapped component. Any other
     * view is wrapped with no component, so the forwarding calls do nothing.
     */
    public RefreshComponentBase(View view) {
        this(view, view instanceof RefreshComponent ? (RefreshComponent) view : null);
    }

    @SuppressLint("RestrictedApi")
    public boolean setEnableNested(boolean enabled) {
        RefreshComponent component = wrappedComponent;
        return component instanceof RefreshHeader
                && ((RefreshHeader) component).setEnableNested(enabled);
    }

    @Override
    public void onPulling(float percent, int offset, int headHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onPulling(percent, offset, headHeight);
        }
    }

    @Override
    public boolean isDraggable() {
        RefreshComponent component = wrappedComponent;
        // Reports false when nothing is wrapped.
        return component != null && component != this && component.isDraggable();
    }
    @Override
    public void onMoving(boolean down, float percent, int offset, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onMoving(down, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onInitialized(kernel, height, maxDragHeight);
        }
    }


    /**
     * wrappedView must not be null, because its context is read first.
     */
    public RefreshComponentBase(View wrappedView, RefreshComponent wrappedComponent) {
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;
        //如果组合关系正好反了,纠正并且修改ScaleY
        if (this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter
                && wrappedComponent.getSpinnerStyle() == Flags.FLAG_E) {
            // A header wrapping a footer whose style is Flags.FLAG_E, or a footer wrapping a
            // header of that style, gets the wrapped view mirrored with scaleY -1.
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshFooter) {
            RefreshComponent component = this.wrappedComponent;
            if (component instanceof RefreshHeader && component.getSpinnerStyle() == Flags.FLAG_E) {
                wrappedComponent.getView().setScaleY(-1);
            }
        }
    }

    /**
     * Used by the layout inflater. wrappedView and wrappedComponent stay null, so getView returns
     * this, the forwarding methods do nothing, and getSpinnerStyle settles on Flags.DEFAULT.
     */
    public RefreshComponentBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean equals(Object obj) {
        // Besides plain identity, a component counts as equal to any RefreshComponent whose
        // getView returns the same view instance.
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof RefreshComponent) {
            RefreshComponent that = (RefreshComponent) obj;
            return getView() == that.getView();
        }
        return false;
    }

    @Override
    public void onAttachedToLayout(RefreshLayout layout, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onAttachedToLayout(layout, height, maxDragHeight);
        } else {
            // With no wrapped component, the view attaches itself to the layout only when its
            // params are SmartRefreshLayout params. Other params skip the attachment.
            View thisView = wrappedView;
            if (thisView != null) {
                ViewGroup.LayoutParams params = thisView.getLayoutParams();
                if (params instanceof SmartRefreshLayout.LayoutParams) {
                    layout.attachComponent(this, ((SmartRefreshLayout.LayoutParams) params).a);
                }
            }
        }
    }

    @Override
    public int onFinish(RefreshKernel layout, boolean success) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            return component.onFinish(layout, success);
        }
        // Returns 0 when nothing is wrapped.
        return 0;
    }

    @Override
    public Flags getSpinnerStyle() {
        // 如果已经直接设置 或者 已经解析则直接返回
        if (spinnerStyle != null) {
            return spinnerStyle;
        }

        // A style taken from the wrapped component is not cached, so it follows later changes
        // there.
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            return component.getSpinnerStyle();
        }

        // 从布局参数中解析样式
        View view = this.wrappedView;
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();

            if (params instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyle = ((SmartRefreshLayout.LayoutParams) params).b;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }

            // A view with height 0 or MATCH_PARENT takes the first Flags entry in FLAGS marked
            // hidden. If none is marked, it falls through to Flags.DEFAULT.
            if (params != null) {
                if (params.height == 0 || params.height == LayoutParams.MATCH_PARENT) {
                    for (Flags textStyle : Flags.FLAGS) {
                        if (textStyle.hidden) {
                            spinnerStyle = textStyle;
                            return textStyle;
                        }
                    }
                }
            }
        }

        // Cached, so later calls return it without rereading the layout params.
        spinnerStyle = Flags.DEFAULT;
        return spinnerStyle;
    }

    @Override
    public View getView() {
        // Falls back to this when no view is wrapped.
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void onStateChange(RefreshKernel kernel, RefreshState oldState, RefreshState newState) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            // 组合关系反了时，转换头部与底部的状态
            if (this instanceof RefreshFooter && component instanceof RefreshHeader) {
                // For example, a footer state sent to a footer wrapper around a header becomes its
                // header equivalent; other states pass through unchanged.
                oldState = (oldState.footer) ? oldState.toHeader() : oldState;
                newState = (newState.footer) ? newState.toHeader() : newState;
            } else if (this instanceof RefreshHeader && component instanceof RefreshFooter) {
                // The reverse case: header states become footer states when a header wraps a
                // footer.
                oldState = (oldState.header) ? oldState.toFooter() : oldState;
                newState = (newState.header) ? newState.toFooter() : newState;
            }
            StateChangeListener listener = wrappedComponent;
            if (listener != null) {
                listener.onStateChange(kernel, oldState, newState);
            }
        }
    }


    @Override
    public void onReleased(RefreshKernel kernel, int height, int maxDragHeight) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.onReleased(kernel, height, maxDragHeight);
        }
    }


    @Override
    public void setPrimaryColors(int... colors) {
        RefreshComponent component = wrappedComponent;
        if (component != null && component != this) {
            component.setPrimaryColors(colors);
        }
    }

}
