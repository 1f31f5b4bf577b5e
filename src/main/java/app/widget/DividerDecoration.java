/*
 * Reserves room for one drawable beside each list item and paints it there. getItemOffsets pushes
 * the next item away by the drawable's intrinsic size, and onDraw fills that gap. Both ask
 * hasDivider, so the space and the painting always match. Orientation 1 draws a line under an
 * item, across the list's padded width. Any other value draws it to the item's right, at the
 * item's height.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable between the items of a list (orientation as in
 * DividerItemDecoration: 0 horizontal, 1 vertical); after the last item too when showLast.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int orientation;
    public final boolean showLast;

    public DividerDecoration(Context context, int orientation, int drawableRes, boolean showLast) {
        // Null for a resource that gives no drawable. hasDivider then returns false, so no space
        // is reserved and nothing is drawn.
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        this.showLast = showLast;
    }

    /** No divider after the last item. */
    public DividerDecoration(Context context, int orientation, int drawableRes) {
        this(context, orientation, drawableRes, false);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without showLast, the last adapter item gets none: with 5 items, positions 0–3 have a
        // divider and 4 does not. Children without an adapter position are skipped.
        return divider != null && position != RecyclerView.NO_POSITION
                && (showLast || adapter == null || position < adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == 1) {
                // The divider starts at the item's bottom edge, inside the offset reserved by
                // getItemOffsets.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            }
            divider.draw(c);
        }
    }
}
