/*
 * Holds 19 layout identifiers, a through s, as public static non-final ints whose values rise with
 * the letter order. Being plain fields, they are read at runtime and not inlined as constants.
 */
package com.telrolia.module_login;

public final class R$layout {
  public static int a = 2131427508;

  public static int b = 2131427579;

  public static int c = 2131427580;

  public static int d = 2131427582;

  public static int e = 2131427583;

  public static int f = 2131427584;

  public static int g = 2131427585;

  public static int h = 2131427586;

  public static int i = 2131427587;

  public static int j = 2131427588;

  public static int k = 2131427589;

  public static int l = 2131427590;

  public static int m = 2131427591;

  public static int n = 2131427592;

  public static int o = 2131427593;

  public static int p = 2131427595;

  public static int q = 2131427596;

  public static int r = 2131427597;

  public static int s = 2131427598;
}
