package widget;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A RecyclerView divider drawn with a drawable resource, in the given orientation
 * (androidx DividerItemDecoration.HORIZONTAL 0 / VERTICAL 1).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
