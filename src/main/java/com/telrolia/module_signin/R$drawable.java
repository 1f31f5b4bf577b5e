/*
 * Drawable resource ids as static ints; dividerDrawable matches the name the activity hands to
 * DividerItemDecoration for the lines between list rows.
 */
package com.telrolia.module_signin;

public final class R$drawable {
    public static int drawable_2131165706 = 2131165706;
    public static int drawable_2131165715 = 2131165715;
    public static int dividerDrawable = 2131165716;
    public static int drawable_2131165732 = 2131165732;
    public static int drawable_2131165747 = 2131165747;
    public static int drawable_2131165748 = 2131165748;
}
