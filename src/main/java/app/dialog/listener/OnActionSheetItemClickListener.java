package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on one item of an ActionSheetDialog.
 */
public interface OnActionSheetItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
