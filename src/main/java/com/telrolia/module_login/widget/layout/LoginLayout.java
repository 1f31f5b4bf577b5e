/*
 * Stacks a centred label and a hidden 24dp progress circle in one frame, and three methods switch
 * the button between states. enableLogin and disableLogin each reset both child visibilities, so
 * either one ends a showLoading. showLoading only disables the frame and leaves the alpha
 * unchanged.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 登录按钮：文字（android:text，默认“登录”）和加载中的进度圈。
 * Disabled, it is half transparent and ignores taps; loading, it shows the progress circle in
 * place of the text and ignores taps until enableLogin or disableLogin.
 */
public class LoginLayout extends FrameLayout {
    public final TextView loginText;
    public final ProgressBar progressBar;

    public LoginLayout(Context context) {
        this(context, null);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array has one entry, so index 0 is android:text; it is null when the tag has none,
        // and then the default label is used.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        loginText = new TextView(context);
        loginText.setText(text == null ? "登录" : text);
        loginText.setTextColor(Color.WHITE);
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        loginText.setGravity(Gravity.CENTER);
        // The label and the circle share Gravity.CENTER, so the circle appears exactly where the
        // text was.
        addView(loginText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // 24dp is converted to pixels and truncated; at density 2.0 it becomes 48px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // Makes the frame itself receive taps, because the children are not clickable.
        setClickable(true);
    }

    public void enableLogin() {
        progressBar.setVisibility(View.GONE);
        loginText.setVisibility(View.VISIBLE);
        setEnabled(true);
        setAlpha(1f);
    }

    public void disableLogin() {
        progressBar.setVisibility(View.GONE);
        loginText.setVisibility(View.VISIBLE);
        setEnabled(false);
        setAlpha(0.5f);
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the label's measured size, so a wrap_content button
        // keeps its size while loading.
        loginText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The frame is disabled without dimming, so it stays fully opaque while the circle shows.
        setEnabled(false);
    }
}
