package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.I_2;

import l0.b_2;

/**
 * Suppresses restricted-API lint for both lookups. The class only delegates and holds no state.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int id) {
        return b_2.c(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return I_2.h().j(context, id);
    }
}
