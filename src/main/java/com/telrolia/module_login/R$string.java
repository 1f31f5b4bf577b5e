/*
 * Holds 32 string identifiers as public static non-final ints: a through z, then A through F. The
 * uppercase fields continue the lowercase run, with A directly after z, so every name from b
 * onward lies in one ascending block.
 */
package com.telrolia.module_login;

public final class R$string {
  public static int A = 2131821068;

  public static int B = 2131821069;

  public static int C = 2131821070;

  public static int D = 2131821071;

  public static int E = 2131821072;

  public static int F = 2131821073;

  /**
   * a sits well below every other value. From b onward the values ascend with gaps, for example
   * between f and g.
   */
  public static int a = 2131820862;

  public static int b = 2131821032;

  public static int c = 2131821033;

  public static int d = 2131821034;

  public static int e = 2131821035;

  public static int f = 2131821036;

  public static int g = 2131821039;

  public static int h = 2131821040;

  public static int i = 2131821041;

  public static int j = 2131821042;

  public static int k = 2131821043;

  public static int l = 2131821050;

  public static int m = 2131821051;

  public static int n = 2131821052;

  public static int o = 2131821053;

  public static int p = 2131821056;

  public static int q = 2131821057;

  public static int r = 2131821058;

  public static int s = 2131821059;

  public static int t = 2131821060;

  public static int u = 2131821061;

  public static int v = 2131821062;

  public static int w = 2131821063;

  public static int x = 2131821065;

  public static int y = 2131821066;

  public static int z = 2131821067;
}
