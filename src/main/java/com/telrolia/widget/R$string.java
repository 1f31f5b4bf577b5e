/*
 * Holds four public static int string resource IDs, consecutive and none declared final.
 */
package com.telrolia.widget;

public final class R$string {
    public static int string1 = 2131821672;
    public static int string2 = 2131821673;
    public static int string3 = 2131821674;
    public static int string4 = 2131821675;
}
