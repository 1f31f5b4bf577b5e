/*
 * Each setter stores its value and calls bind, which copies all values onto the views once they
 * exist. createView builds the views and ends with bind, so values set before showing appear at
 * once. onDestroyView clears titleView, which bind treats as the sign that no views exist. show
 * only re-binds when the fragment is already added, so repeated show calls update one dialog
 * instead of adding another.
 */
package dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度对话框：标题、说明、进度条与进度文字，可带一个取消按钮。设置的内容在显示前后都可更新。
 */
public class LoadingDialog2 extends BaseDialog {
    public String title = "";
    public String content = "";
    public int progress;
    public String progressText = "";
    /**
     * Starts null, so the cancel button stays hidden until a text is set.
     */
    public String cancelText;
    public View.OnClickListener cancelListener;

    public TextView titleView;
    public TextView contentView;
    public ProgressBar progressBar;
    public TextView progressTextView;
    public TextView cancelView;

    public LoadingDialog2() {
        canceledOnTouchOutside = false;
    }

    public LoadingDialog2 setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public LoadingDialog2 setContent(String content) {
        this.content = content;
        bind();
        return this;
    }

    /**
     * The bar's maximum is 100 (set in createView), so this is a percentage; for example 45 fills
     * 45% of the bar.
     */
    public LoadingDialog2 setProgress(int progress) {
        this.progress = progress;
        bind();
        return this;
    }

    public LoadingDialog2 setProgressText(String progressText) {
        this.progressText = progressText;
        bind();
        return this;
    }

    public LoadingDialog2 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        bind();
        return this;
    }

    public LoadingDialog2 setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        bind();
        return this;
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager fragmentManager) {
        // 已显示时只更新内容
        if (isAdded()) {
            bind();
            return;
        }
        super.show(fragmentManager);
    }

    public final void bind() {
        // An upload reports its progress from its own thread: the views are bound on the main one.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // The posted call reads the fields when it runs, so several quick updates each post a
            // bind but all of them show the latest values.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(this::bind);
            return;
        }
        // Null before createView and after onDestroyView; the values stay in the fields and the
        // next createView applies them.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        progressBar.setProgress(progress);
        progressTextView.setText(progressText);
        cancelView.setText(cancelText);
        cancelView.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        // With a null listener the cancel text does nothing when tapped; it does not dismiss the
        // dialog by itself.
        cancelView.setOnClickListener(cancelListener);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off both back-key and outside-touch cancelling, so the dialog closes only when
        // code dismisses it, for instance from the cancel listener.
        setCancelable(false);
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        contentView = new TextView(inflater.getContext());
        layout.addView(contentView);
        // The horizontal style gives a determinate bar; the default ProgressBar style would be a
        // spinner that ignores setProgress.
        progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressTextView = new TextView(inflater.getContext());
        layout.addView(progressTextView);
        cancelView = new TextView(inflater.getContext());
        cancelView.setTextColor(Color.parseColor("#1E6FD9"));
        cancelView.setPadding(0, (int) (12 * density), 0, 0);
        layout.addView(cancelView);
        bind();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
    }
}
