package listener;

import com.telrolia.module_ytinspect.widget.patrolbottom.CircleView;

/** What the patrol's bottom buttons report: the end button's long press and the issue/event taps. */
public interface PatrolBottomListener {
    void onEndPress();

    void onEndLongPress();

    void onEndRelease();

    void onProblemClick();

    void onEventClick(CircleView view);
}
