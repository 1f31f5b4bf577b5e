/*
 * Wraps a plain Dialog whose content is built in code: a vertical layout with a title, a message
 * and an end-aligned bar of three buttons, where buttons beyond buttonCount are hidden. Many
 * setters are aliases that forward to one implementation and return this, so any spelling chains
 * the same way. The animations stored by showAnim and dismissAnim are played on the root layout by
 * show and dismiss. Button clicks reach only the listeners set through one of the two listener
 * setters, and a click does not close the dialog by itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anim.enter.EnterAnimation;
import app.anim.exit.ExitAnimation;
import app.dialog.listener.OnDialogButtonClickListener;

/**
 * A message dialog with an optional title and one to three buttons, set up by chained calls and
 * shown with show(). Listeners are given in button order; a button without a listener does
 * nothing. Callers spell the setters in several ways (content / setContent / setMessage, ...).
 */
public class ConfirmDialog {
    public final Dialog dialog;
    public final TextView titleView;
    public final TextView contentView;
    public final LinearLayout buttonBar;
    /**
     * All three buttons always exist; visibility alone decides how many appear.
     */
    public final TextView[] buttons = new TextView[3];
    /**
     * The default of 2 is applied in the constructor through setButtonCount, which shows the first
     * two buttons.
     */
    public int buttonCount = 2;
    public EnterAnimation showAnimation;
    public ExitAnimation dismissAnimation;
    private final LinearLayout root;

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 16 dp in pixels. For example, a density of 2.0 gives 32 px, and the buttons
        // use half of that vertically.
        int pad = (int) (16 * density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextSize(17);
        contentView = new TextView(context);
        contentView.setPadding(0, pad, 0, pad);
        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        // Default texts in bar order. The second and third are the same, so a three-button dialog
        // needs buttonText to tell them apart.
        String[] texts = {"取消", "确定", "确定"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new TextView(context);
            buttons[i].setPadding(pad, pad / 2, pad, pad / 2);
            buttons[i].setText(texts[i]);
            buttonBar.addView(buttons[i]);
        }
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttonBar);
        dialog.setContentView(root);
        setButtonCount(2);
    }

    public ConfirmDialog showTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setTitleVisible(boolean show) {
        return showTitle(show);
    }

    public ConfirmDialog content(String text) {
        contentView.setText(text);
        return this;
    }

    public ConfirmDialog setContent(String text) {
        return content(text);
    }

    public ConfirmDialog setMessage(String text) {
        return content(text);
    }

    public ConfirmDialog buttonCount(int count) {
        // The count is clamped to 1..3, so 0 becomes 1 and 5 becomes 3. The visible buttons are
        // always the first ones in the bar, so a single button is index 0, whose default text is
        // "取消".
        buttonCount = Math.max(1, Math.min(3, count));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(i < buttonCount ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ConfirmDialog setButtonCount(int count) {
        return buttonCount(count);
    }

    /** Texts in button order; a null text keeps the button's current one. */
    public ConfirmDialog buttonText(String... texts) {
        // Texts beyond three are ignored, and fewer texts leave the remaining buttons unchanged.
        for (int i = 0; i < texts.length && i < buttons.length; i++) {
            if (texts[i] != null) {
                buttons[i].setText(texts[i]);
            }
        }
        return this;
    }

    public ConfirmDialog setButtonText(String... texts) {
        return buttonText(texts);
    }

    public ConfirmDialog setButtons(String... texts) {
        // The button count follows the number of texts, after clamping. For example,
        // setButtons("好") leaves one button reading "好", while no texts at all still shows one
        // button with its old text.
        buttonCount(texts.length);
        return buttonText(texts);
    }

    /** 1 shows a notice (one button), 2 a question (two buttons). */
    public ConfirmDialog setStyle(int style) {
        // The style is used directly as a count, so 3 gives three buttons.
        return buttonCount(style);
    }

    public ConfirmDialog showAnim(EnterAnimation animation) {
        showAnimation = animation;
        return this;
    }

    public ConfirmDialog setShowAnimation(EnterAnimation animation) {
        return showAnim(animation);
    }

    public ConfirmDialog dismissAnim(ExitAnimation animation) {
        dismissAnimation = animation;
        return this;
    }

    public ConfirmDialog setDismissAnimation(ExitAnimation animation) {
        return dismissAnim(animation);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialog setCancelCallback(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public ConfirmDialog setShowCallback(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public void setOnButtonClickListener(final OnDialogButtonClickListener... listeners) {
        for (int i = 0; i < buttons.length; i++) {
            // Listeners are matched to buttons by position. Positions without a listener get null,
            // which replaces any listener set earlier on that button.
            final OnDialogButtonClickListener l = i < listeners.length ? listeners[i] : null;
            buttons[i].setOnClickListener(l == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onButtonClick();
                }
            });
        }
    }

    public void setButtonClickListeners(final dialoglistener.OnDialogButtonClickListener... listeners) {
        for (int i = 0; i < buttons.length; i++) {
            // Same mapping as setOnButtonClickListener, but this one calls onClick. Both write to
            // the same buttons, so whichever setter runs last wins.
            final dialoglistener.OnDialogButtonClickListener l = i < listeners.length ? listeners[i] : null;
            buttons[i].setOnClickListener(l == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onClick();
                }
            });
        }
    }

    public void show() {
        dialog.show();
        // Every show replays showAnimation on the root layout; without one the dialog just
        // appears.
        if (showAnimation != null) {
            showAnimation.start(root);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The exit animation runs only while the dialog is showing, and the dialog closes in its
        // completion callback. Alpha is reset to 1 afterwards, so a later show does not start with
        // whatever alpha the animation left.
        if (dismissAnimation != null && dialog.isShowing()) {
            dismissAnimation.start(root, new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    root.setAlpha(1f);
                }
            });
        } else {
            dialog.dismiss();
        }
    }

    public void cancel() {
        // Goes through Dialog.cancel, so the listener from setCancelCallback runs, which dismiss
        // does not trigger.
        dialog.cancel();
    }

    /** Closes the dialog at once; its owner is going away. */
    public void release() {
        // Closes at once without dismissAnimation. Calling it when the dialog is not showing does
        // nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        release();
    }
}
