package callback;

/**
 * A screen that hosts a web page and shows the page's title: updateTitle on the main thread,
 * setTitleAsync from any thread.
 */
public interface TitleCallback {

    void updateTitle(String title);

    void setTitleAsync(String title);
}
