/*
 * String resource ids as public static, non-final ints, each named after its own value. The
 * activity builds its title, button text and toast from AppConfig.labels entries with inline
 * fallbacks or from literals, not from these ids, so changing a field here leaves those texts
 * unchanged.
 */
package com.telrolia.module_signin;

public final class R$string {
    public static int string_2131821484 = 2131821484;
    public static int string_2131821491 = 2131821491;
    public static int string_2131821495 = 2131821495;
    public static int string_2131821498 = 2131821498;
    public static int string_2131821502 = 2131821502;
    public static int string_2131821511 = 2131821511;
    public static int string_2131821521 = 2131821521;
    public static int string_2131821522 = 2131821522;
    public static int string_2131821527 = 2131821527;
    public static int string_2131821531 = 2131821531;
    public static int string_2131821533 = 2131821533;
    public static int string_2131821535 = 2131821535;
    public static int string_2131821536 = 2131821536;
    public static int string_2131821537 = 2131821537;
    public static int string_2131821539 = 2131821539;
    public static int string_2131821564 = 2131821564;
    public static int string_2131821574 = 2131821574;
    public static int string_2131821592 = 2131821592;
    public static int string_2131821594 = 2131821594;
    public static int string_2131821595 = 2131821595;
}
