/*
 * Gives a list laid out by PagerGridLayoutManager whole-page paging. attachToRecyclerView must be
 * called first, because it registers onFling and a scroll listener that acts when scrolling goes
 * idle. Fast flings jump a page at once, while slow flings and drags settle when scrolling stops.
 * Both paths go through scrollToPage, whose snapping flag keeps the idle event after its own
 * scroll from snapping a second time.
 */
package snap;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_hezhangmainpage.widget.pagergrid.PagerGridLayoutManager;

/**
 * Makes a list laid out by PagerGridLayoutManager turn whole pages: a fling goes to the next or
 * previous page, and a drag that ends between pages settles on the nearest one.
 */
public class GridPageSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * Set by attachToRecyclerView; until then layoutManager() returns null, so flings and idle
     * snaps do nothing.
     */
    public RecyclerView recyclerView;
    /**
     * Chooses both the velocity component read in onFling and the scroll axis, so it must match
     * the layout manager's direction.
     */
    public int orientation = PagerGridLayoutManager.HORIZONTAL;
    /** The least fling speed (pixels per second) that turns a page. */
    public int flingThreshold = 1000;
    public boolean snapping;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A scroll started by scrollToPage is not snapped again; any other scroll
                    // settles on the page findCurrentPage reports.
                    if (!snapping) {
                        PagerGridLayoutManager lm = layoutManager();
                        if (lm != null) {
                            scrollToPage(lm, lm.findCurrentPage());
                        }
                    }
                    snapping = false;
                }
            }
        });
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public PagerGridLayoutManager layoutManager() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        return lm instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) lm : null;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PagerGridLayoutManager lm = layoutManager();
        if (lm == null) {
            return false;
        }
        int velocity = orientation == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Returning false lets RecyclerView fling normally, and the idle listener then settles the
        // list on a page.
        if (Math.abs(velocity) < flingThreshold) {
            return false;
        }
        // Integer division gives the page the offset lies in, and Math.max avoids dividing by
        // zero. With pages of 1080 px and an offset of 1500, page is 1: a forward fling goes to
        // page 2, and a backward one goes to the start of page 1.
        int page = lm.offset / Math.max(1, lm.pageLength());
        scrollToPage(lm, velocity > 0 ? page + 1 : page);
        return true;
    }

    public void scrollToPage(PagerGridLayoutManager lm, int page) {
        int distance = lm.distanceToPage(page);
        // Already on the page start, so there is no scroll and snapping is left unset.
        if (distance == 0) {
            return;
        }
        snapping = true;
        if (orientation == PagerGridLayoutManager.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }
}
