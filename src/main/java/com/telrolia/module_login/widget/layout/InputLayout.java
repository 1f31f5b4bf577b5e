/*
 * Builds a horizontal row whose first child is a single-line EditText that takes the leftover
 * width, with hint and input type read from the layout tag. Every text change runs
 * notifyInputChanged. That method picks the callback from the input's type at that moment:
 * password types go to onInputChanged and all others go to onAccountChanged. The listener is a
 * plain public field, so setting it late does not replay text typed earlier. Because the input
 * sits at index 0, views a subclass adds afterwards line up to its right.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 登录输入框：一个输入框，输入变化时通知 OnInputEventListener。
 * The android:hint and android:inputType of the layout tag go to the input. An input whose type is
 * a password reports through onInputChanged; any other input (the account) through
 * onAccountChanged.
 */
public class InputLayout extends LinearLayout {

    public interface OnInputEventListener {
        void onAccountChanged(String account);

        void onInputChanged(String content);
    }

    public final EditText inputText;
    public OnInputEventListener onInputEventListener;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputText.setSingleLine(true);
        inputText.setBackground(null);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Values are read by position in this array (0 is hint, 1 is inputType), so reordering the
        // array changes what each getter below returns; with no inputType in the tag the input is
        // TYPE_CLASS_TEXT.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        inputText.setHint(a.getText(0));
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        // The TypedArray is released here and must not be read after this line, so both values are
        // taken out first.
        a.recycle();
        inputText.setInputType(inputType);
        // Width 0 with weight 1 makes the input fill whatever space the other children of the row
        // leave.
        addView(inputText, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setInput and setText, so changes made in code
                // reach the listener as well as typed ones.
                notifyInputChanged(s.toString());
            }
        });
    }

    public final void notifyInputChanged(String content) {
        // With no listener the change is simply dropped.
        if (onInputEventListener == null) {
            return;
        }
        if (isPasswordInput()) {
            onInputEventListener.onInputChanged(content);
        } else {
            onInputEventListener.onAccountChanged(content);
        }
    }

    public final boolean isPasswordInput() {
        // Only the class and variation bits are kept, so flags such as
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS do not affect the match; e.g. TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | a flag masks back to the first case, while plain
        // TYPE_CLASS_NUMBER matches none and counts as the account.
        int variation = inputText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setOnInputEventListener(OnInputEventListener listener) {
        this.onInputEventListener = listener;
    }

    public String getInput() {
        // Leading and trailing spaces are trimmed here, while the listener receives the untrimmed
        // text.
        return inputText.getText().toString().trim();
    }

    public void setInput(String input) {
        inputText.setText(input);
        // Places the cursor after the last character so typing continues at the end.
        if (input != null) {
            inputText.setSelection(inputText.getText().length());
        }
    }

    public void setInputEnable(boolean enable) {
        inputText.setEnabled(enable);
    }

    /**
     * Changing the type later also changes which callback later edits report through.
     */
    public void setInputType(int type) {
        inputText.setInputType(type);
    }

    /**
     * Shows the icon (a drawable resource) at the start of the input.
     */
    public void setIcon(int iconRes) {
        // The drawable goes on the relative start side, so it moves to the right in RTL layouts;
        // passing 0 shows none. The 8dp gap is converted to pixels and truncated.
        inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        inputText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // A focus request on the row is passed on to the input, which is the view that can
        // actually take text.
        return inputText.requestFocus(direction, previouslyFocusedRect);
    }
}
