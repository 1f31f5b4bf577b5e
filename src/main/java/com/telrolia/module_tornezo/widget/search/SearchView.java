/*
 * Provides a search box built in code: a LinearLayout holding one single-line EditText. Every
 * change to the text is passed to the listener as a keyword string. setEditEnabled switches typing
 * on or off, and clearInputFocus removes focus and hides the keyboard.
 */
package com.telrolia.module_tornezo.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 河段搜索框：输入变化时回调关键字
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public EditText editText;
    public OnSearchListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索河段");
        editText.setTextSize(14);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener fires after every edit, including programmatic setText calls.
                // Clearing the box sends an empty string. With no listener set, edits are not
                // reported.
                if (listener != null) {
                    listener.onSearch(s.toString());
                }
            }
        });
    }

    public void setOnSearchItemClickListener(OnSearchListener listener) {
        // This replaces any earlier listener. Passing null stops the callbacks.
        this.listener = listener;
    }

    public void setEditEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        // Focus in touch mode is switched along with enabled, so a disabled box cannot take focus
        // by touch either.
        editText.setFocusableInTouchMode(enabled);
    }

    /**
     * 收起键盘并清除输入框焦点
     */
    public void clearInputFocus() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method service is available. Focus is cleared
        // in either case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
