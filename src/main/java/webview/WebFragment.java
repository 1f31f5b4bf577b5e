/*
 * Builds one DWebView each time the view is created and wires it to the fragment: createWebView
 * applies the arguments, adds every entry of jsObjects as a script interface and starts loading.
 * jsObjects outlives the view, so objects passed to registerObject before the view exists, or
 * while it is gone, are added again the next time createWebView runs. Titles flow from the chrome
 * client through onPageTitle, which subclasses override. The back, reload and URL calls act only
 * while webView is non-null, and onDestroyView destroys the view and clears the field.
 */
package webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import callback.TitleCallback;

import com.didi.drouter.annotation.Router;
import com.telrolia.dwebview.webview.DWebView;

import app.webbridge.StorageBridge;

import java.util.LinkedHashMap;
import java.util.Map;

import web.BackHandlingFragment;

/**
 * 网页容器：加载参数 url 的页面（openScale 允许缩放），页面标题交给宿主界面（TitleCallback），
 * 返回键先在网页历史中后退。registerObject 注册给页面脚本调用的对象。
 */
@Router(path = "/base/webcontainer")
public class WebFragment extends Fragment implements BackHandlingFragment {

    public DWebView webView;

    /**
     * Maps each script name to its object, in insertion order; a later registerObject with the
     * same name replaces the earlier object.
     */
    public final Map<String, Object> jsObjects = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        // WebTitleFragment builds its own layout but calls createWebView the same way, so all web
        // view setup lives in that one method.
        webView = createWebView();
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DWebView createWebView() {
        DWebView view = new DWebView(requireContext());
        // Without arguments an empty Bundle is used, so openScale reads false and no URL is
        // loaded.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        boolean openScale = args.getBoolean("openScale", false);
        // Pinch zoom follows openScale, while the on-screen zoom buttons stay hidden either way.
        settings.setSupportZoom(openScale);
        settings.setBuiltInZoomControls(openScale);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        view.setWebViewClient(new WebViewClient());
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                onPageTitle(title);
            }
        });
        // 页面的键值存储（app.webbridge.StorageBridge）
        jsObjects.putIfAbsent("storage", new StorageBridge(this));
        for (Map.Entry<String, Object> entry : jsObjects.entrySet()) {
            view.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        String url = args.getString("url");
        // A missing or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
        return view;
    }

    /**
     * 页面标题：交给宿主界面
     */
    public void onPageTitle(String title) {
        // Only an activity that implements TitleCallback gets the title; when the activity does
        // not, or the fragment is detached and getActivity() is null, the title is dropped.
        if (getActivity() instanceof TitleCallback) {
            ((TitleCallback) getActivity()).updateTitle(title);
        }
    }

    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @SuppressLint("JavascriptInterface")
    public void registerObject(Object object, String name) {
        // Stored first so that a view created later also gets the object.
        jsObjects.put(name, object);
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public boolean canGoBack() {
        // Returns false before the view exists and after onDestroyView, so the back key is not
        // claimed then.
        return webView != null && webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroyed and cleared so the other methods become no-ops until onCreateView builds a
            // new view.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
