/*
 * Callbacks the main-page presenter uses to show home data, load errors, messages and download
 * progress, and to launch intents.
 */
package app.dalrodor.main;

import android.content.Intent;

import app.baseview.BaseView2;

public interface MainView extends BaseView2 {

    void showMessage(String text);

    void showData(MainPageModel.HomeData homeData, boolean refreshed);

    void showLoadError();

    void onProgress(long currentBytes, long contentLength, boolean done);

    void hideDownloadProgress();

    void startActivity(Intent resolveIntent);
}
