package v4;

/**
 * A page (a web page in a tab) whose content the host can reload, e.g. from a refresh button.
 */
public interface WebRefreshFragment {

    void refreshWeb();
}
