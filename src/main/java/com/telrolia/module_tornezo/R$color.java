/*
 * Holds five ints in public static fields that are not final, so javac never inlines them and any
 * code can reassign them.
 */
package com.telrolia.module_tornezo;

public final class R$color {
    public static int color_7f050382 = 2131035010;
    public static int color_7f050384 = 2131035012;
    public static int color_7f050385 = 2131035013;
    public static int color_7f050386 = 2131035014;
    public static int color_7f050387 = 2131035015;
}
