/*
 * Holds two public static int fields. They are not final, so each use reads the current value.
 */
package com.telrolia.module_location;

public final class R$layout {
    public static int layout_7f0b001d = 2131427357;
    public static int layout_7f0b0060 = 2131427424;
}
