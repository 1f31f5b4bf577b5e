/*
 * Holds two public static int color resource IDs, neither declared final.
 */
package com.telrolia.widget;

public final class R$color {
    public static int color1 = 2131035087;
    public static int color2 = 2131035088;
}
