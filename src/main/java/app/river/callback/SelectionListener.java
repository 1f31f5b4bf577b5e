package app.river.callback;

import java.util.List;

/**
 * onGranted gets every permission asked for once all are granted; onDenied gets the ones refused.
 */
public interface SelectionListener {

    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);

}
