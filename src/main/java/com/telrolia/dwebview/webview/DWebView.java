package com.telrolia.dwebview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for H5 pages. Callers use WebView's static setWebContentsDebuggingEnabled
 * through it (on with developer mode, off at logout); the JS handler classes are not in the tree.
 */
public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
