/*
 * Holds a single public static int layout resource ID, not final.
 */
package com.telrolia.widget;

public final class R$layout {
    public static int layout1 = 2131427966;
}
