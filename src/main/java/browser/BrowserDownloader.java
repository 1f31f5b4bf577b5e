package browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import logger.LogFacade;

/**
 * Hands a download to the system browser.
 */
public class BrowserDownloader {

    /**
     * Opens url in the browser, which downloads the file; a toast says so when no browser is there.
     */
    public static void download(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogFacade.debugObject("没有可用于下载的浏览器:" + url);
            Toast.makeText(context, "没有可用的浏览器，无法下载", Toast.LENGTH_SHORT).show();
        }
    }
}
