/*
 * Holds three public static int mipmap resource IDs, none declared final.
 */
package com.telrolia.widget;

public final class R$mipmap {
    public static int mipmap1 = 2131624361;
    public static int mipmap2 = 2131624362;
    public static int mipmap3 = 2131624363;
}
