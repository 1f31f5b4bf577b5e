package app.dialog.listener;

/**
 * A button of a ConfirmDialog was tapped (listeners are given in button order).
 */
public interface OnDialogButtonClickListener {
    void onButtonClick();
}
