/*
 * Places RecyclerView items on fixed-size pages and scrolls them by one pixel offset along the
 * scroll axis. Scrolling clamps offset to 0..maxOffset, and layout trims it to maxOffset. Both
 * then call fill to place only the cells that intersect the view, then notifyPages to report
 * changes in page count or nearest page. pageCount and currentPage keep the last reported values
 * and start at -1, so the first page-count report always fires. distanceToPage and
 * computeScrollVectorForPosition tell callers how to reach a page.
 */
package com.telrolia.module_hezhangmainpage.widget.pagergrid;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row; pages sit side by side
 * (HORIZONTAL) or one under the other (VERTICAL). The listener hears the page count and the page
 * that is selected.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public final int rows;
    public final int columns;
    public final int orientation;
    public int offset;
    public int pageCount = -1;
    public int currentPage = -1;
    public PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // At least one row and one column, so rows * columns is never zero in the divisions below.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            pageListener.onPageSelect(Math.max(currentPage, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The length of one page along the scroll direction. */
    public int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    public int maxOffset() {
        // Start of the last page: with 3 pages of 1000 px, that is 2000. With no items, pages() is
        // 0 and the max keeps it at 0.
        return Math.max(0, (pages() - 1) * pageLength());
    }

    public int pages() {
        int perPage = rows * columns;
        // Ceiling division: 2 rows by 3 columns with 7 items gives (7 + 5) / 6 = 2 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    /** The page nearest to the current scroll offset. */
    public int findCurrentPage() {
        int length = pageLength();
        // Rounds to the nearer page: offset 550 on 1000-px pages gives 0.55, so page 1. Before
        // measurement, the length is 0 and the page is 0.
        return length <= 0 ? 0 : Math.round(offset / (float) length);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            notifyPages();
            return;
        }
        // The item count or page size may have shrunk; 13 items at 6 per page allow offset up to
        // two page lengths, and dropping to 6 items cuts that to 0.
        offset = Math.min(offset, maxOffset());
        fill(recycler);
        notifyPages();
    }

    public void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // Integer division: 1000 px across 3 columns gives 333-px cells and leaves 1 px unused.
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int index = i % perPage;
            int left = getPaddingLeft() + index % columns * itemWidth;
            int top = getPaddingTop() + index / columns * itemHeight;
            if (orientation == HORIZONTAL) {
                // Item 7 with 6 per page is page 1, index 1, so in HORIZONTAL mode its left is
                // paddingLeft + itemWidth + pageWidth - offset.
                left += page * pageWidth() - offset;
            } else {
                top += page * pageHeight() - offset;
            }
            if (left + itemWidth <= 0 || left >= getWidth() || top + itemHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // getViewForPosition reuses scrapped views first, and whatever remains scrapped is
        // recycled. Copying to an array lets removeAndRecycleView change the scrap list during the
        // loop.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    public int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Returns only the part of delta used: offset 1900, maxOffset 2000 and delta 300 give
        // target 2000 and return 100.
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int perPage = rows * columns;
        // The new offset takes effect in the layout that requestLayout triggers, which also
        // reports the page.
        offset = Math.min(position / perPage * pageLength(), maxOffset());
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int target = targetPosition / (rows * columns) * pageLength();
        // Only the sign is used: -1 or 1 toward the target page's start, and 0 when offset is
        // already there.
        int direction = Integer.signum(target - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /** The distance from the current offset to the start of the page. */
    public int distanceToPage(int page) {
        // With no items, pages() - 1 is -1 and the clamp lands on 0. A negative result means
        // scrolling back.
        int clamped = Math.max(0, Math.min(page, pages() - 1));
        return clamped * pageLength() - offset;
    }

    public void notifyPages() {
        int count = pages();
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(count);
            }
        }
        int page = findCurrentPage();
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
