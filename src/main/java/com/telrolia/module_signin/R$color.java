/*
 * Color resource ids as static ints; iconColor matches the name the activity reads to tint its
 * center marker glyph.
 */
package com.telrolia.module_signin;

public final class R$color {
    public static int color_2131035036 = 2131035036;
    public static int color_2131035037 = 2131035037;
    public static int color_2131035039 = 2131035039;
    public static int color_2131035043 = 2131035043;
    public static int color_2131035049 = 2131035049;
    public static int color_2131035060 = 2131035060;
    public static int iconColor = 2131035047;
}
