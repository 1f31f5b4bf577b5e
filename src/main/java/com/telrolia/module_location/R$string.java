/*
 * Holds two public static int fields. They are not final, so each use reads the current value.
 */
package com.telrolia.module_location;

public final class R$string {
    public static int string_7f11013e = 2131820862;
    public static int string_7f11042f = 2131821615;
}
