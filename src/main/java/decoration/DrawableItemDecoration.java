package decoration;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the given drawable between the items of a horizontal list (its width is the gap).
 */
public class DrawableItemDecoration extends DividerItemDecoration {

    public DrawableItemDecoration(Context context, int drawableRes) {
        super(context, HORIZONTAL);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
