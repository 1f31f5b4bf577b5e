/*
 * Builds a vertical layout with a centred title TextView above the web view from createWebView. It
 * overrides onPageTitle so that page titles land in that TextView instead of going to a
 * TitleCallback activity. A non-empty "title" argument therefore stays, and a page title shows
 * only while the bar is empty.
 */
package webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.drouter.annotation.Router;

/**
 * 带标题栏的网页标签页：标题为参数 title（标签名），没有时用页面标题。
 */
@Router(path = "/base/webtitlecontainer")
public class WebTitleFragment extends WebFragment {

    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        // Converts 12 dp of padding to pixels, e.g. 36 px at density 3.0; the cast truncates.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(getArguments() == null ? "" : getArguments().getString("title", ""));
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = createWebView();
        // Height 0 with weight 1 lets the web view take all the space the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onPageTitle(String title) {
        // The first title received fills an empty bar; later page titles leave it unchanged, since
        // the text is no longer empty.
        if (titleView != null && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(title);
        }
    }
}
