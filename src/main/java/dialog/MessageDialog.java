/*
 * Builds the view in code from fields filled by chained setters: a title only when it is
 * non-empty, the message, and a row of equal-width buttons. The setters only store values and take
 * effect when createView runs, so calling them after the view is built changes nothing on screen.
 * Most of the other setters are aliases that forward to setButtonText, setButtonColor,
 * setButtonListeners or setMessage.
 */
package dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息对话框：可选标题、消息和一排按钮。
 * Buttons come from setButtonText, one per text (default one "确定"); button i uses colour i of
 * setButtonColor as its background and listener i of setButtonListeners. A button without a
 * listener dismisses the dialog.
 */
public class MessageDialog extends BaseDialog {
    public String title;
    public String message;
    /**
     * Its length alone sets the number of buttons; colours and listeners past that length are
     * ignored, and missing ones fall back to white and to dismissing.
     */
    public String[] buttonTexts = new String[]{"确定"};
    public int[] buttonColors;
    public View.OnClickListener[] buttonListeners;

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setTitleText(String title) {
        return setTitle(title);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setButtonText(String... texts) {
        this.buttonTexts = texts;
        return this;
    }

    /**
     * A single confirm button with this text.
     */
    public MessageDialog setConfirmText(String text) {
        // Replaces the whole text array, so any earlier texts are gone and exactly one button
        // remains.
        return setButtonText(text);
    }

    /**
     * A single cancel button with this text (ErrorHandlers' session-expired dialog).
     */
    public MessageDialog setCancelInfo(String text) {
        // Same effect as setConfirmText: a single button with this text.
        return setButtonText(text);
    }

    public MessageDialog setCancelListener(View.OnClickListener listener) {
        // Sets the listener of the first button only.
        return setButtonListeners(listener);
    }

    public MessageDialog setButtonColor(int... colors) {
        this.buttonColors = colors;
        return this;
    }

    public MessageDialog setButtonListeners(View.OnClickListener... listeners) {
        this.buttonListeners = listeners;
        return this;
    }

    /**
     * The same setters under the names that the screens call them by.
     */
    public MessageDialog setButtonTexts(String... texts) {
        return setButtonText(texts);
    }

    public MessageDialog setButtons(String... texts) {
        return setButtonText(texts);
    }

    /**
     * Despite the name, this sets the first button's background colour; its text colour is then
     * picked from that background's luminance.
     */
    public MessageDialog setButtonTextColor(int color) {
        return setButtonColor(color);
    }

    public MessageDialog setButtonTextColors(int... colors) {
        return setButtonColor(colors);
    }

    public MessageDialog setOnButtonClickListener(View.OnClickListener listener) {
        return setButtonListeners(listener);
    }

    public MessageDialog setOnButtonClickListeners(View.OnClickListener... listeners) {
        return setButtonListeners(listeners);
    }

    public MessageDialog setClickListeners(View.OnClickListener... listeners) {
        return setButtonListeners(listeners);
    }

    public MessageDialog setOnClickListeners(View.OnClickListener... listeners) {
        return setButtonListeners(listeners);
    }

    public MessageDialog setCancelOutside(boolean cancel) {
        return setCancelOnTouchOutside(cancel);
    }

    public MessageDialog setContent(String message) {
        return setMessage(message);
    }

    public MessageDialog setOnConfirmClickListener(View.OnClickListener listener) {
        return setButtonListeners(listener);
    }

    public MessageDialog setCancelOnTouchOutside(boolean cancel) {
        // BaseDialog stores the flag and applies it to the dialog now, if one exists, or when it
        // starts.
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MessageDialog setDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public void showDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        // A null or empty title adds no view, so the message is at the top with its own top
        // padding.
        if (!TextUtils.isEmpty(title)) {
            TextView titleText = new TextView(inflater.getContext());
            titleText.setText(title);
            titleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleText.setGravity(Gravity.CENTER);
            titleText.setPadding(padding, padding, padding, 0);
            root.addView(titleText);
        }
        TextView messageText = new TextView(inflater.getContext());
        // A null message gives an empty text view that still takes up its padding.
        messageText.setText(message);
        messageText.setTextColor(Color.parseColor("#666666"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(padding, padding, padding, padding);
        root.addView(messageText);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(padding / 2, 0, padding / 2, padding / 2);
        for (int i = 0; i < buttonTexts.length; i++) {
            TextView button = new TextView(inflater.getContext());
            button.setText(buttonTexts[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            // Colours match buttons by index: with texts {A, B} and one colour C, A gets C and B
            // falls back to white.
            int color = buttonColors != null && i < buttonColors.length ? buttonColors[i] : Color.WHITE;
            GradientDrawable buttonBackground = new GradientDrawable();
            buttonBackground.setColor(color);
            buttonBackground.setCornerRadius(4 * density);
            // White, the fallback, has luminance 1.0, above 0.6, so its text is #333333; black has
            // luminance 0 and gets white text.
            button.setBackground(buttonBackground);
            // Dark text on a light button, white text on a dark one.
            button.setTextColor(Color.luminance(color) > 0.6f ? Color.parseColor("#333333") : Color.WHITE);
            // Captured as a final local per button, so each click handler keeps its own listener
            // even if the array is replaced later.
            final View.OnClickListener listener = buttonListeners != null && i < buttonListeners.length ? buttonListeners[i] : null;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        // dismissAllowingStateLoss does not throw when the tap arrives after the
                        // host has saved its state.
                        dismissAllowingStateLoss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly: two buttons each get half the space
            // left after padding and margins, at a height of 40 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (40 * density), 1);
            params.setMargins(padding / 2, 0, padding / 2, 0);
            buttons.addView(button, params);
        }
        root.addView(buttons);
        return root;
    }
}
