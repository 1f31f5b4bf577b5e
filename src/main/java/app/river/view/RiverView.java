/*
 * Screen methods for showing items and progress, and for supplying helpers.
 */
package app.river.view;

import java.util.List;

public interface RiverView {


    void showItems(List<String> items);
    void finish();

    DialogHelper getDialogHelper();

    ViewHelper getViewHelper();

    void showProgress();
}
