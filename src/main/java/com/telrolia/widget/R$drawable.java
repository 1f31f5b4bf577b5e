/*
 * Holds two public static int drawable resource IDs, neither declared final.
 */
package com.telrolia.widget;

public final class R$drawable {
    public static int drawable1 = 2131165792;
    public static int drawable2 = 2131165793;
}
