/*
 * Holds 26 ints in public static fields that are not final, declared in ascending value order from
 * 2131624193 to 2131624240. Some neighbouring values have gaps between them; for example,
 * 2131624194 is followed by 2131624198. Because none of the fields is final, every use reads the
 * field at run time, and any class can reassign an entry.
 */
package com.telrolia.module_tornezo;

public final class R$mipmap {
    public static int mipmap_7f0e0101 = 2131624193;
    public static int mipmap_7f0e0102 = 2131624194;
    public static int mipmap_7f0e0106 = 2131624198;
    public static int mipmap_7f0e0107 = 2131624199;
    public static int mipmap_7f0e010a = 2131624202;
    public static int mipmap_7f0e010b = 2131624203;
    public static int mipmap_7f0e010c = 2131624204;
    public static int mipmap_7f0e010d = 2131624205;
    public static int mipmap_7f0e010e = 2131624206;
    public static int mipmap_7f0e010f = 2131624207;
    public static int mipmap_7f0e0110 = 2131624208;
    public static int mipmap_7f0e0111 = 2131624209;
    public static int mipmap_7f0e0112 = 2131624210;
    public static int mipmap_7f0e011d = 2131624221;
    public static int mipmap_7f0e011e = 2131624222;
    public static int mipmap_7f0e011f = 2131624223;
    public static int mipmap_7f0e0120 = 2131624224;
    public static int mipmap_7f0e0121 = 2131624225;
    public static int mipmap_7f0e0122 = 2131624226;
    public static int mipmap_7f0e0123 = 2131624227;
    public static int mipmap_7f0e0128 = 2131624232;
    public static int mipmap_7f0e012c = 2131624236;
    public static int mipmap_7f0e012d = 2131624237;
    public static int mipmap_7f0e012e = 2131624238;
    public static int mipmap_7f0e012f = 2131624239;
    public static int mipmap_7f0e0130 = 2131624240;
}
