/*
 * Reserves a gap after each list item and paints the drawable into it: below the item when
 * orientation equals RecyclerView.VERTICAL, and to its right for any other value. getItemOffsets
 * and onDraw both ask hasLine and use the same thickness, so the painted line fills exactly the
 * gap made for it. A drawable that fails to load (null) turns both off.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line (a drawable) between the rows of a list, in the given orientation (1 = vertical rows);
 * after the last row only when drawLast is set.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final boolean drawLast;

    public LineDividerDecoration(Context context, int orientation, int drawableRes, boolean drawLast) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.drawLast = drawLast;
    }

    private boolean hasLine(View child, RecyclerView parent, RecyclerView.State state) {
        // For 5 items the line goes under adapter positions 0 to 3; position 4 gets one only when
        // drawLast is set.
        return drawLast || parent.getChildAdapterPosition(child) < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasLine(view, parent, state)) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            // Thickness is the drawable's intrinsic height but at least 1 px, so a drawable
            // reporting -1 or 0 still makes a 1 px gap.
            outRect.set(0, 0, 0, Math.max(1, divider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(1, divider.getIntrinsicWidth()), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the children currently laid out are visited.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Starts at the child's bottom edge, where the gap from getItemOffsets begins, and
                // spans the list's width inside its horizontal padding.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + Math.max(1, divider.getIntrinsicHeight()));
            } else {
                int left = child.getRight();
                // Mirrors the vertical case: a strip from the child's right edge across the list's
                // padded height.
                divider.setBounds(left, parent.getPaddingTop(), left + Math.max(1, divider.getIntrinsicWidth()), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
