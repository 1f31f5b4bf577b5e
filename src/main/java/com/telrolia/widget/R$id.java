/*
 * Holds three public static int view ID values, none declared final.
 */
package com.telrolia.widget;

public final class R$id {
    public static int id1 = 2131231248;
    public static int id2 = 2131231691;
    public static int id3 = 2131232466;
}
