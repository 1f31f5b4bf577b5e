/*
 * Holds 11 mipmap identifiers, a through k, as public static non-final ints, so javac reads them
 * at runtime instead of inlining them.
 */
package com.telrolia.module_login;

public final class R$mipmap {
  public static int a = 2131623952;

  public static int b = 2131623962;

  public static int c = 2131623967;

  public static int d = 2131623969;

  public static int e = 2131623971;

  public static int f = 2131623975;

  public static int g = 2131624079;

  public static int h = 2131624081;

  public static int i = 2131624086;

  public static int j = 2131624189;

  public static int k = 2131624190;
}
