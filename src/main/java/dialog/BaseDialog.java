/*
 * Each subclass supplies its content through createView. onCreate drops the title bar, and onStart
 * runs each time the dialog becomes visible, applying the outside-touch flag and sizing the
 * window. The showing flag is set by show(FragmentManager) and cleared in onDismiss. The class
 * name is the fragment tag that showOnce looks for, so only one dialog per subclass is shown at a
 * time through showOnce.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a DialogFragment whose content comes from createView, shown on a
 * transparent window 85% of the screen wide.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Kept in a field because the Dialog doesn't exist until the fragment creates it; onStart
     * copies it over each time.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean showing = false;
    public DialogInterface.OnDismissListener onDismissListener;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a 1080-pixel-wide screen gives a 918-pixel-wide window, and the height
            // follows the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        // Before the dialog exists only the field changes, and onStart applies it later.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * True from show() until the dialog is dismissed.
     */
    public boolean isShowing() {
        return showing;
    }

    public void show(FragmentManager fragmentManager) {
        // Committing the show after the host has saved its state would throw, so the call returns
        // instead and showing stays false.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        showing = true;
        show(fragmentManager, getClass().getName());
    }

    /**
     * Shows the dialog unless one of the same class is already shown by this fragment manager.
     */
    public void showOnce(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(getClass().getName()) == null) {
            show(fragmentManager);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the listener runs, so the listener already sees the dialog as not
        // showing.
        showing = false;
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
