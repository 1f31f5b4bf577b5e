package snap;

/**
 * The page snap helper of the second home page's menu; its threshold is the least fling speed
 * (pixels per second) that turns a page.
 */
public class ClockInPointLoader extends GridPageSnapHelper {

    public void setThreshold(int threshold) {
        flingThreshold = threshold;
    }
}
