/*
 * Hosts a WebView set up in initWebView and routes page events to native UI: load failures and
 * error titles to a retry overlay, JavaScript alert and confirm calls and geolocation prompts to
 * dialogs, and file-input requests to a sheet offering camera or gallery. A file request is
 * answered through deliverUpload, which hands the chosen Uri, or null, to the stored WebView
 * callback and then clears it. The flags resultReceived and chosenFromDialog, written by
 * onShowFileChooser, the sheet, the permission request and deliverUpload, and read by onResume and
 * the sheet's dismiss listener, decide which path answers that callback. onDestroy detaches and
 * destroys the WebView and releases each dialog that was built.
 */
package com.telrolia.module_signin.web;

import app.dialog.ActionSheetDialog;
import app.dialog.ConfirmDialog;
import app.dialog.listener.OnActionSheetItemClickListener;
import dialoglistener.OnDialogButtonClickListener;
import confirmlistener.ConfirmDismissListener;
import alertlistener.AlertDismissListener;
import permission.PermissionHelper;
import app.river.callback.SelectionListener;
import gallery.PictureGallery;
import app.common2.AppContext;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.widget.progressbar.JWebHorizenProgressBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;//webView

    public RelativeLayout errorView; //webview error
    public JWebHorizenProgressBar progressBar;
    public FrameLayout webContainer;

    public ConfirmDialog jsAlertDialog;
    public ActionSheetDialog chooserDialog = null;
    public ConfirmDialog jsConfirmDialog;
    private ConfirmDialog geolocationDialog;

    /**
     * True once a sheet item is picked, so the sheet's dismiss listener does not also answer the
     * chooser with null.
     */
    public boolean chosenFromDialog = false;
    /**
     * False from onShowFileChooser until the chooser is answered or a camera pick begins; onResume
     * answers with null while it is still false.
     */
    public boolean resultReceived = false;

    /**
     * Pending WebView file callbacks; deliverUpload answers whichever is set, the single-Uri one
     * first, and clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Target file of the latest camera capture, set by openCamera and turned into the upload Uri
     * by onActivityResult.
     */
    public File cameraImageFile = null;

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void setupListeners() {
        // The layout must be set before the views are looked up, and initWebView runs last because
        // its clients use progressBar and errorView.
        setContentView(R.layout.m);
        progressBar = findViewById(R.id.O);
        errorView = findViewById(R.id.B);
        errorView.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void initData() {
        getIntent();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture answers the chooser with null here, since onResume leaves a camera
        // pick to this method.
        if (resultCode != RESULT_OK) {
            // Request codes 100 and 101 are both handled as camera results; openCamera starts 101.
            if (requestCode == 100 || requestCode == 101) {
                deliverUpload(null);
            }
            return;
        }

        if (requestCode == 100 || requestCode == 101) {
            // With no target file recorded there is nothing to upload, so only a toast is shown.
            if (cameraImageFile == null) {
                showToast(getString(R.string.f));
            } else {
                deliverUpload(Uri.fromFile(cameraImageFile));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The error overlay doubles as a retry button: it hides itself, reloads the current page
        // and restarts the bar.
        errorView.setVisibility(View.GONE);
        webView.reload();
        progressBar.startProgress();
    }

    @Override
    public void onDestroy() {
        // The WebView is cleared and detached from its container before destroy(), and the field
        // is nulled afterwards.
        if (webView != null) {
            webView.removeJavascriptInterface(null);
            webView.clearCache(true);
            webView.clearHistory();
            if(webContainer != null){
                webContainer.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (jsAlertDialog != null) {
            jsAlertDialog.release();
        }
        if (chooserDialog != null) {
            chooserDialog.release();
        }
        if (jsConfirmDialog != null) {
            jsConfirmDialog.release();
        }
        if (geolocationDialog != null) {
            geolocationDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onActivityResult runs before onResume, so a camera result is already delivered by now.
        // Any chooser still pending, after a cancelled gallery, gets null. A camera pick is settled
        // by onActivityResult or a permission denial. WebView opens no further chooser until its
        // callback is answered.
        if (!resultReceived) {
            deliverUpload(null);
        }
        super.onResume();
    }


    public final void initWebView() {
        webContainer = findViewById(R.id.B1);
        // Built from the application context rather than the activity, and added at index 0 so it
        // fills the container beneath its other children.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode lays pages out at their own width and scales them down
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String ua = webSettings.getUserAgentString();
        // The default user agent is kept and extended with a fixed suffix after a semicolon.
        webSettings.setUserAgentString(ua + ";strong_typhoon");
        // Compatibility mode lets HTTPS pages load some HTTP subresources, by WebView's own rules.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //对webView加入监听器来监听网页的一些事件
        webView.setWebViewClient(webViewClient);
        //对Html页面中的Js脚本事件提供支持
        webView.setWebChromeClient(webChromeClient);
    }

    /** 针对webview本身的事件监听器*/
    public WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start restarts the bar; onProgressChanged finishes it at 100.
            super.onPageStarted(view, url, favicon);
            //开始进度条
            progressBar.startProgress();
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload below handles errors, and its super call can
            // forward here; the early return keeps the error page from being shown twice.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                return;
            }
            showErrorPage();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures show the overlay; a failed image or script inside a working
            // page does not.
            if (request.isForMainFrame()) {
                showErrorPage();
            }
            error.getDescription();
            super.onReceivedError(view, request, error);
        }

        //关键部分，重写全局Url跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            // Returning false lets the WebView load http and https links itself; no other scheme
            // is ever loaded in the page.
            if (uri.startsWith("http:") || uri.startsWith("https:")) {
                return false;
            } else {
                Intent intent;
                try {
                    // A tel: or mailto: link, for example, becomes an ACTION_VIEW intent, started
                    // only if an installed activity resolves it; true is returned either way.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("调用失败！");
                }
                return true;
            }
        }
    };

    //对Html页面中的Js脚本事件提供支持
    public WebChromeClient webChromeClient=new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            showGeolocationDialog(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The result is confirmed at once, so the page's alert() returns without waiting for
            // the dialog, which only displays the message.
            showJsAlertDialog(WebActivity.this, message);
            result.confirm();
            return true;
        }

        //网页中的js confirm
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Returning true tells WebView the app will answer result; the page's confirm() waits
            // until a dialog button calls confirm or cancel.
            showJsConfirmDialog(WebActivity.this, message, result);

            return true;
        }

        //加载网页进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final value 100 is acted on; intermediate values are ignored.
            if (newProgress == 100) {
                progressBar.finishProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // A title containing "error" in any letter case, such as "Page Error", is treated as a
            // failed load.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                showErrorPage();
            }
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits to answering filePathCallback; clearing resultReceived lets
            // onResume answer it with null if nothing else does.
            uploadCallbackArray = filePathCallback;
            resultReceived = false;
            showChooser();
            return true;
        }

    };

    public final void showChooser() {
        // Reset for each sheet so a pick on an earlier sheet cannot suppress the null answer for
        // this one.
        chosenFromDialog = false;
        String camera = getString(R.string.q);
        String picture = getString(R.string.p);

        String[] arrays = {camera, picture};
        chooserDialog = new ActionSheetDialog(this, arrays, null);
        chooserDialog.setCancelable(false);
        chooserDialog.show();
        chooserDialog.setOnItemClickListener(new OnActionSheetItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosenFromDialog = true;
                // Item 0 is the camera and item 1 the gallery, following the order of arrays.
                if (position == 0) {
                    requestCameraPermission();
                } else if (position == 1) {

                    PictureGallery.getInstance().openGalleryFromActivity(WebActivity.this, false, true
                            , 1, 0, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Only the first selected item is used; its file path becomes a file
                            // Uri for the page.
                            String path = result.get(0).getPath();
                            Uri uri = Uri.fromFile(new File(path));
                            deliverUpload(uri);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });


                }

                // Dismissed only after chosenFromDialog is set, so the dismiss listener sees the
                // pick and stays silent.
                chooserDialog.dismiss();
            }
        });

        chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal without a pick answers the page with null so its file input is
                // released.
                if (!chosenFromDialog) {
                    deliverUpload(null);
                }
            }
        });
    }

    public void requestCameraPermission() {
        // The permission dialog pauses and resumes the activity, so onResume must not answer the
        // chooser while the camera pick is still in progress.
        resultReceived = true;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // Storage write permission is requested only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        PermissionHelper.INSTANCE.requestPermissions(this, permissions, new SelectionListener() {
            @Override
            public void onGranted(List<String> list) {
                openCamera();
            }

            @Override
            public void onDenied(List<String> list) {
                // Denial must answer here: resultReceived was already set true, so onResume will
                // not.
                deliverUpload(null);
            }
        });
    }


    private void openCamera() {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Captures go into a "pictures" folder under the first external media directory, created
        // on first use.
        File cameraFile = new File(AppContext.getApplication().getExternalMediaDirs()[0], "pictures");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        // The millisecond clock in the name gives each capture its own file, named IMG, then the
        // millis, then .png.
        cameraImageFile = new File(cameraFile, "IMG" + System.currentTimeMillis() + ".png");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 (API 24) passing a file Uri to another app throws
            // FileUriExposedException, so the camera gets a content Uri from the FileProvider
            // registered as the package name plus ".provider".
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraImageFile);
        } else {
            uri = Uri.fromFile(cameraImageFile);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // The camera writes the full image to EXTRA_OUTPUT, and onActivityResult then delivers
        // cameraImageFile as a file Uri.
        this.startActivityForResult(captureIntent, 101);
    }

    public final void deliverUpload(Uri uri) {
        // Set first so a following onResume does not answer the chooser a second time.
        resultReceived = true;
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            try {
                if (uri != null) {
                    // A picked file is wrapped in a one-element array; null tells the page the
                    // choice was cancelled.
                    Uri[] uris = new Uri[1];
                    uris[0] = uri;
                    uploadCallbackArray.onReceiveValue(uris);
                } else {
                    uploadCallbackArray.onReceiveValue(null);
                }
                // Cleared after answering, so a repeated call finds no callback and does nothing.
                uploadCallbackArray = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showErrorPage() {
        //出现错误，清空原有页面元素
        webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        errorView.setVisibility(View.VISIBLE);
    }

    /** 显示confirm dialog*/
    public final void showJsConfirmDialog(Context context, String message, JsResult result){
        // A dialog is built only when none is held; its buttons cancel it, clear the field, and
        // then answer result with confirm or cancel.
        if(jsConfirmDialog == null) {
            jsConfirmDialog = new ConfirmDialog(context);
            jsConfirmDialog.setCancelable(false)
                    .setMessage(message)
                    .setStyle(2)
                    .setButtons(context.getString(R.string.e),
                            context.getString(R.string.c))
                    .setCancelCallback(new ConfirmDismissListener())
                    .setShowCallback(null).show();
            jsConfirmDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
                @Override
                public void onClick() {
                    jsConfirmDialog.cancel();
                    // A page's next confirm() gets a dialog of its own, answering its own result.
                    jsConfirmDialog = null;
                    result.confirm();
                }
            }, new OnDialogButtonClickListener() {
                @Override
                public void onClick() {
                    jsConfirmDialog.cancel();
                    jsConfirmDialog = null;
                    result.cancel();
                }
            });
        }else {
            jsConfirmDialog.show();
        }
    }

    private void showGeolocationDialog(final String origin, final GeolocationPermissions.Callback callback) {
        // Any earlier prompt dialog is released, so each request gets a new dialog bound to its
        // own origin and callback.
        if (geolocationDialog != null) {
            geolocationDialog.release();
        }
        geolocationDialog = new ConfirmDialog(this);
        geolocationDialog.setCancelable(false)
                .setMessage(origin + " 请求获取您的位置信息")
                .setStyle(2)
                .setButtons(getString(R.string.e), getString(R.string.c))
                .setCancelCallback(new ConfirmDismissListener())
                .setShowCallback(null).show();
        geolocationDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
            @Override
            public void onClick() {
                geolocationDialog.cancel();
                // The arguments are origin, allow and retain; retain false means the choice is not
                // remembered, so the page's next request prompts again.
                callback.invoke(origin, true, false);
            }
        }, new OnDialogButtonClickListener() {
            @Override
            public void onClick() {
                geolocationDialog.cancel();
                callback.invoke(origin, false, false);
            }
        });
    }

    public void showJsAlertDialog(Context context, String message){
        // One alert dialog is reused: while it is held, a later alert only replaces its message
        // and shows it again.
        if(jsAlertDialog == null) {
            jsAlertDialog = new ConfirmDialog(context);
            jsAlertDialog.setCancelable(false)
                    .setMessage(message)
                    .setStyle(1)
                    .setButtons(context.getString(R.string.e))
                    .setCancelCallback(new AlertDismissListener())
                    .setShowCallback(null).show();
            jsAlertDialog.setButtonClickListeners(new OnDialogButtonClickListener() {
                @Override
                public void onClick() {
                    jsAlertDialog.cancel();
                    // Clearing the field makes the next alert build a fresh dialog.
                    jsAlertDialog = null;
                }
            });
        }else {
            jsAlertDialog.setMessage(message);
            jsAlertDialog.show();
        }
    }
}
