package web;

/**
 * A page (a web page in a tab) that handles the back key itself while it has history.
 */
public interface BackHandlingFragment {

    boolean canGoBack();

    void goBack();
}
