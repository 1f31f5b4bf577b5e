/*
 * Holds int mipmap ids as static fields that are not final, each named by its own value in
 * hexadecimal. For example, mipmap_7f0e009a is 0x7f0e0000 (2131623936) plus 154, or 2131624090.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$mipmap {
  public static int mipmap_7f0e009a = 2131624090;

  public static int mipmap_7f0e009b = 2131624091;

  public static int mipmap_7f0e009f = 2131624095;

  public static int mipmap_7f0e00a0 = 2131624096;

  public static int mipmap_7f0e00a3 = 2131624099;

  public static int mipmap_7f0e00ac = 2131624108;

  /**
   * Twelve consecutive values follow, 0xb8 to 0xc3 (2131624120 to 2131624131). Offsets 0xc4 and
   * 0xc5 are skipped before the last field.
   */
  public static int mipmap_7f0e00b8 = 2131624120;

  public static int mipmap_7f0e00b9 = 2131624121;

  public static int mipmap_7f0e00ba = 2131624122;

  public static int mipmap_7f0e00bb = 2131624123;

  public static int mipmap_7f0e00bc = 2131624124;

  public static int mipmap_7f0e00bd = 2131624125;

  public static int mipmap_7f0e00be = 2131624126;

  public static int mipmap_7f0e00bf = 2131624127;

  public static int mipmap_7f0e00c0 = 2131624128;

  public static int mipmap_7f0e00c1 = 2131624129;

  public static int mipmap_7f0e00c2 = 2131624130;

  public static int mipmap_7f0e00c3 = 2131624131;

  public static int mipmap_7f0e00c6 = 2131624134;
}
