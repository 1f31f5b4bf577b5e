/*
 * Builds the dialog view in code: a white column with rounded corners, one centered row per item
 * and a thin divider between rows. A click passes the row's index to an IntCallback. items starts
 * as an empty array, so a dialog with no items shows an empty card. The setters return this for
 * chaining.
 */
package selector;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.IntCallback;

import dialog.BaseDialog;

/**
 * 列表选择对话框：每项一行，点击时把该项的下标交给 OnSelectListener。
 */
public class ListDialog extends BaseDialog {
    public CharSequence[] items = new CharSequence[0];
    public IntCallback onSelectListener;

    /**
     * Items are read when createView runs, so they must be set before the dialog view is created.
     */
    public ListDialog setItems(String[] items) {
        this.items = items;
        return this;
    }

    public ListDialog setOnSelectListener(IntCallback listener) {
        this.onSelectListener = listener;
        return this;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The corner radius is 8 density-independent units converted to pixels; for example, at
        // density 3 it is 24 px.
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        for (int i = 0; i < items.length; i++) {
            // A divider goes only before rows after the first, so n items give n − 1 dividers,
            // each 1 px high.
            if (i > 0) {
                View divider = new View(inflater.getContext());
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(inflater.getContext());
            item.setText(items[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the view is built still
                    // applies, and a null listener ignores the click.
                    if (onSelectListener != null) {
                        onSelectListener.onValue(index);
                    }
                }
            });
            // The row height of 50 units is cut down to an int; for example, density 2.625 gives
            // 131 px.
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        return root;
    }
}
