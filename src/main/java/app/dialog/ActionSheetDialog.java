/*
 * Builds a choice sheet entirely in code: a vertical layout holding a centred title, a list that
 * shows each item with the platform's simple_list_item_1 row, and a centred cancel row. The
 * window's gravity is set to bottom so the sheet sits at the screen's foot. The views are public
 * fields, so callers can style them directly. The setters that return this can be chained before
 * show().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.listener.OnActionSheetItemClickListener;

/**
 * A sheet of choices at the bottom of the screen, with a title and a cancel row.
 */
public class ActionSheetDialog extends Dialog {
    public final TextView titleView;
    public final ListView listView;
    public final TextView cancelView;

    public ActionSheetDialog(Context context, String[] items, View anchor) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        cancelView = new TextView(context);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(0, 32, 0, 32);
        // Tapping the cancel row goes through Dialog.cancel rather than dismiss, so any cancel
        // listener on the dialog runs.
        cancelView.setOnClickListener(v -> cancel());
        root.addView(titleView);
        root.addView(listView);
        root.addView(cancelView);
        setContentView(root);
        // getWindow can return null, so the bottom gravity is applied only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public ActionSheetDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog showTitle(boolean visible) {
        return setTitleVisible(visible);
    }

    /**
     * The cancel row has no text until this is called.
     */
    public ActionSheetDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public void setOnItemClickListener(final OnActionSheetItemClickListener listener) {
        // The method reference adapts the listener to the ListView's own listener with the same
        // four arguments. Picking an item does not close the sheet; the listener has to do that.
        listView.setOnItemClickListener(listener::onItemClick);
    }

    public void release() {
        dismissSafely();
    }

    /**
     * Dismisses only while showing, so calling it twice or before show has no effect.
     */
    public void dismissSafely() {
        if (isShowing()) {
            dismiss();
        }
    }
}
