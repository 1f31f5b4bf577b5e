package dialoglistener;

/**
 * A button of a ConfirmDialog was tapped (listeners are given in button order).
 */
public interface OnDialogButtonClickListener {
    void onClick();
}
