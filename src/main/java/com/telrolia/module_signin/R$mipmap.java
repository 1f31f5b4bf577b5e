/*
 * Mipmap resource ids as public static ints that are not final, so each read sees the field's
 * current value. Every name repeats its value, and the last ten, 2131624314 to 2131624323, are
 * consecutive.
 */
package com.telrolia.module_signin;

public final class R$mipmap {
    public static int mipmap_2131623946 = 2131623946;
    public static int mipmap_2131624057 = 2131624057;
    public static int mipmap_2131624273 = 2131624273;
    public static int mipmap_2131624289 = 2131624289;
    public static int mipmap_2131624292 = 2131624292;
    public static int mipmap_2131624314 = 2131624314;
    public static int mipmap_2131624315 = 2131624315;
    public static int mipmap_2131624316 = 2131624316;
    public static int mipmap_2131624317 = 2131624317;
    public static int mipmap_2131624318 = 2131624318;
    public static int mipmap_2131624319 = 2131624319;
    public static int mipmap_2131624320 = 2131624320;
    public static int mipmap_2131624321 = 2131624321;
    public static int mipmap_2131624322 = 2131624322;
    public static int mipmap_2131624323 = 2131624323;
}
