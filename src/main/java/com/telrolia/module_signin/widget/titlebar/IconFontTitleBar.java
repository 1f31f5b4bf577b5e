/*
 * Title bar built from an inflated layout with four text slots: back, title, more and other. Texts
 * and showBack come from XML attributes in the constructor, which then looks up the four child
 * views by id and fills them. Later setters change those views directly. The back, more and other
 * slots are icon-font text views, so the font must be loaded through loadIconFont before the bar
 * is inflated.
 */
package com.telrolia.module_signin.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.textview.IconFontTextView;

/**
 * 使用IconFont加载图标后的本地TitleBar，便于对TitleBar进行修改
 */
public class IconFontTitleBar extends LinearLayout {
    /**
     * Read from XML once in applyAttributes; later setters change the views, not these fields.
     */
    public String title;
    public String backText;
    public String moreText;
    public String otherText;
    public boolean showBack;

    public IconFontTextView backView;
    public TextView titleView;
    public IconFontTextView moreView;
    public IconFontTextView otherView;

    public IconFontTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * 加载XML中ttf字体
     *
     * @param context    Context
     * @param assertPath 字体文件路径
     */
    public static void loadIconFont(Context context, String assertPath) {
        // Loads the shared static typeface; it only reaches icon views created after this call.
        IconFontTextView.loadTypeface(context, assertPath);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Inflates into this layout, so the four child ids are found by findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.activityLayout, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFontTitleBar, 0, 0);
        try {
            title = typedArray.getString(R.styleable.IconFontTitleBar_titleText);
            // showBack is false when the attribute is absent.
            showBack = typedArray.getBoolean(R.styleable.IconFontTitleBar_showBack, false);
            backText = typedArray.getString(R.styleable.IconFontTitleBar_backText);
            moreText = typedArray.getString(R.styleable.IconFontTitleBar_moreText);
            otherText = typedArray.getString(R.styleable.IconFontTitleBar_otherText);
            bindViews();
        } finally {
            // Recycled in finally so the TypedArray is released even if bindViews throws.
            typedArray.recycle();
        }
    }

    /**
     * The inflated layout must hold tvBack, tvMore and tvOther as IconFontTextView and tvTitle as
     * a TextView. Otherwise the assignments fail with a cast error, or the setText calls fail on a
     * null view.
     */
    public final void bindViews() {
        this.backView = findViewById(R.id.tvBack);
        this.titleView = findViewById(R.id.tvTitle);
        this.moreView = findViewById(R.id.tvMore);
        this.otherView = findViewById(R.id.tvOther);

        // With showBack false the back text is cleared and no click handler is set, so the back
        // slot does nothing until setOnBackClickListener is called.
        backView.setText(showBack ? backText : "");
        if (showBack) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        }
        titleView.setText(this.title);
        moreView.setText(moreText);
        otherView.setText(otherText);
    }

    /**
     * setBackText
     *
     * @param backText 左侧文本内容，使用了IconFont的文字图标
     */
    public void setBackText(String backText) {
        // Sets the text regardless of showBack.
        backView.setText(backText);
    }

    /**
     * setBackTextColor
     *
     * @param backTextColor 左侧文本颜色
     */
    public void setBackTextColor(int backTextColor) {
        this.backView.setTextColor(backTextColor);
    }

    /**
     * setBackTextSize
     *
     * @param backTextSize 左侧文本大小
     */
    public void setBackTextSize(float backTextSize) {
        this.backView.setTextSize(backTextSize);
    }

    /**
     * 获取Back左侧文本的ID
     *
     * @return ID
     */
    public int getBackId() {
        // Like the other get...Id methods, returns the fixed id from the inflated layout rather
        // than reading the view.
        return R.id.tvBack;
    }

    /**
     * 获取title标题的ID
     *
     * @return ID
     */
    public int getTitleId() {
        return R.id.tvTitle;
    }

    /**
     * 获取More右侧文本的ID
     *
     * @return ID
     */
    public int getMoreId() {
        return R.id.tvMore;
    }

    /**
     * 获取Other额外右侧文本的ID
     *
     * @return ID
     */
    public int getOtherId() {
        return R.id.tvOther;
    }

    /**
     * setOnBackClickListener
     *
     * @param l Back文本点击事件
     */
    public void setOnBackClickListener(OnClickListener l) {
        // Replaces the finish-on-click handler set in bindViews.
        this.backView.setOnClickListener(l);
    }

    /**
     * setOnOtherClickListener
     * 多余的右侧文字点击事件
     *
     * @param l 点击事件
     */
    public void setOnOtherClickListener(OnClickListener l) {
        this.otherView.setOnClickListener(l);
    }

    /**
     * setOnMoreClickListener
     * 右侧第2个文字点击事件
     *
     * @param l 点击事件
     */
    public void setOnMoreClickListener(OnClickListener l) {
        this.moreView.setOnClickListener(l);
    }

    /**
     * setTitleColor
     *
     * @param c 设置标题颜色
     */
    public void setTitleColor(int c) {
        this.titleView.setTextColor(c);
    }

    /**
     * setTitleTextSize
     * 设置标题的文字大小
     *
     * @param s 文字大小
     */
    public void setTitleTextSize(float s) {
        // setTextSize(float) takes sp, unlike setMoreTextSize, which passes pixels.
        this.titleView.setTextSize(s);
    }

    public void setTitleText(String s) {
        SpannableString spannableString = new SpannableString(s);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2.0f);
        spannableString.setSpan(relativeSizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(s);
    }

    /**
     * setMoreTextSize
     * 设置第2个右侧文字的大小
     *
     * @param s 文字大小
     */
    public void setMoreTextSize(float s) {
        // Size is in pixels here, while the other size setters use the sp unit that
        // setTextSize(float) takes by default.
        this.moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
    }

    /**
     * setMoreTextColor
     * 设置第2个右侧文字的颜色
     *
     * @param color 颜色
     */
    public void setMoreTextColor(int color) {
        moreView.setTextColor(color);
    }

    public void setMoreText(String text) {
        moreView.setText(text);
    }

    /**
     * setOtherTextSize
     * 设置最后1个右侧文字的大小
     *
     * @param s 文字大小
     */
    public void setOtherTextSize(float s) {
        this.otherView.setTextSize(s);
    }

    /**
     * setOtherTextColor
     * 设置最后1个右侧文字的颜色
     *
     * @param otherTextColor 颜色
     */
    public void setOtherTextColor(int otherTextColor) {
        this.otherView.setTextColor(otherTextColor);
    }

    /**
     * setOtherText
     * 设置最后1个右侧文字的内容
     */
    public void setOtherText(String otherText) {
        this.otherView.setText(otherText);
    }
}
