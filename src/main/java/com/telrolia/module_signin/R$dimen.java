/*
 * Dimension resource ids; titleMoreTextSize matches the name the activity reads for the title
 * bar's action text size.
 */
package com.telrolia.module_signin;

public final class R$dimen {
    public static int dimen_2131099742 = 2131099742;
    public static int dimen_2131100830 = 2131100830;
    public static int dimen_2131100835 = 2131100835;
    public static int dimen_2131100836 = 2131100836;
    public static int titleMoreTextSize = 2131100837;
}
