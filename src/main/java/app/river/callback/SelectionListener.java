package app.river.callback;

import java.util.List;

/**
 * Both callbacks are passed an appointingList.
 */
public interface SelectionListener {

    void onAdded(List<String> appointingList);

    void onRemoved(List<String> appointingList);

}
