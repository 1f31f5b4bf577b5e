/*
 * Holds one public static int field. It is not final, so reads happen at run time rather than
 * being inlined as constants.
 */
package com.telrolia.module_location;

public final class R$drawable {
    public static int drawable_7f070077 = 2131165303;
}
