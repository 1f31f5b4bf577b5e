/*
 * Static helpers for the web bridge: mapping picker source codes to localized labels, reading the
 * login phone and selected-organization ids, building status/desc/data JSON results, opening an
 * installed app or downloading and installing it, and requesting a media scan. A single static
 * Disposable tracks the active download; downloadAndOpenFile replaces it and cancelDownload
 * disposes it, which is how the progress dialog's cancel button stops a transfer. Account lookups
 * swallow failures and return "" so callers can append them unconditionally.
 */
package app.webbridge;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common2.AppContext;

import app.net.error.ErrorHandlers;

import app.schedule.MainScheduler;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import util.ApkInstaller;
import utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

import download.DownloadProgressListener;

import network.ApiClient;
import network.DownloadApi;

import io.reactivex.disposables.Disposable;

public class WebBridgeHelper {

    /**
     * At most one download is tracked; starting another disposes the previous one first.
     */
    public static Disposable currentDownload;

    /**
     * Unknown codes are dropped while order is kept, e.g. ["album","foo","takephoto"] gives two
     * labels; a missing or empty array gives an empty array.
     */
    public static String[] parseSourceTypes(JSONObject params) {
        JSONArray sourceTypes = params.optJSONArray("sourceType");
        if (sourceTypes == null || sourceTypes.length() == 0) {
            return new String[0];
        }

        List<String> list = new ArrayList<>();
        for (int i = 0, len = sourceTypes.length(); i < len; i++) {
            String type = sourceTypes.optString(i);
            switch (type) {
                case "album":
                    list.add(AppContext.getApplication().getString(R.string.webview_album));
                    break;
                case "takephoto":
                    list.add(AppContext.getApplication().getString(R.string.webview_takephoto));
                    break;
                case "videorecord":
                    list.add(AppContext.getApplication().getString(R.string.webview_videorecord));
                    break;
                default:
                    break;
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Any failure in the provider or in decoding yields "".
     */
    public static String getLoginPhoneOrEmpty() {
        try {
            return AppContext.decodeId(AppContext.getAccountProvider().getLoginPhone());
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * The selected organization is stored as a JSON string; a parse failure or missing "userId"
     * field both give "".
     */
    public static String getUserId() {
        IAccountProvider account = AppContext.getAccountProvider();
        try {
            JSONObject json = new JSONObject(account.getSelectedOrg());
            return json.optString("userId");
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Same lookup as getUserId but for the "sysId" field.
     */
    public static String getSysId() {
        IAccountProvider account = AppContext.getAccountProvider();
        try {
            JSONObject json = new JSONObject(account.getSelectedOrg());
            return json.optString("sysId");
        } catch (Exception ignore) {
        }
        return "";
    }

    public static void openApp(final String pkgName, final String downloadUrl, final String protocolUrl,
                        DownloadProgressListener observer) {
        // Empty package name or download URL does nothing, even when the app is installed.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        boolean appInstalled = ApkInstaller.isAppInstalled(AppContext.getApplication(), pkgName);
        if (appInstalled) {
            // 打开应用
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Uri uri = Uri.parse(protocolUrl);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("user", getLoginPhoneOrEmpty());
                builder.appendQueryParameter("userId", getUserId());
                builder.appendQueryParameter("sysId", getSysId());
                intent.setData(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The parameterized link is used only when protocolUrl is non-empty and some activity
            // resolves it; otherwise the package's launch intent is started.
            if (!TextUtils.isEmpty(protocolUrl) && intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
                // 如果带参跳转能成功，则优先使用带参跳转
                AppContext.getApplication().startActivity(intent);
            } else {
                // 正常打开
                Intent launchIntent = AppContext.getApplication().getPackageManager().getLaunchIntentForPackage(pkgName);
                AppContext.getApplication().startActivity(launchIntent);
            }
        } else {
            // Not installed: download and install, with progress reported to the given observer.
            downloadAndOpenFile(downloadUrl, pkgName, observer);
        }
    }

    /**
     * For example errorJson("x") gives {"status":"failed","desc":"x"}.
     */
    public static JSONObject errorJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "failed");
            json.put("desc", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject successJson(Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "success");
            // The value is stored as given, so strings appear as JSON strings under "data".
            json.put("data", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void cancelDownload() {
        if (currentDownload != null) {
            currentDownload.dispose();
        }
    }

    public static void downloadAndOpenFile(final String url, final String pkgName, DownloadProgressListener observer) {
        // 下载文件
        final File targetFile = new File(AppContext.getDownloadDir(), FileUtils.getFileName(url) + FileUtils.getFileExtension(url));

        // Disposing first keeps only one transfer in flight.
        if (currentDownload != null) {
            currentDownload.dispose();
            currentDownload = null;
        }

        // The request runs on the io scheduler, errors pass through ErrorHandlers.toastErrors, the
        // body is written on the computation scheduler, and installation runs on the main thread.
        currentDownload = ApiClient.getInstance().create(observer, DownloadApi.class).download(url)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<ResponseBody>toastErrors(AppContext.getApplication()))
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody response) throws Exception {
                        // An existing file of exactly the response length is reused without
                        // reading the body, e.g. 5,000,000 bytes on both sides; an unknown length
                        // of -1 never matches, so the file is rewritten.
                        if (targetFile.exists() && targetFile.length() == response.contentLength()) {
                            response.close();
                            return targetFile;
                        } else {
                            try {
                                FileUtils.writeStreamToFile(response.byteStream(), targetFile);
                            } catch (Exception e) {
                                // A failed write removes the partial file before the error
                                // continues downstream.
                                targetFile.delete();
                                throw e;
                            }
                            return targetFile;
                        }
                    }
                })
                .observeOn(MainScheduler.main())
                .toObservable()
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // 打开文件
                        ApkInstaller.installApk(AppContext.getApplication(), pkgName,
                                AppContext.getApplication().getPackageName() + ".fileprovider", file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors end here and are only logged.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Broadcasts a scan request with a file: URI so the media store indexes the file.
     */
    public static void scanMediaFile(File file, Context context) {
        Intent scanIntent = new Intent();
        scanIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }
}
