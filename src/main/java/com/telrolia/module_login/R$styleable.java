/*
 * Pairs three attribute arrays with index ints. b is 0 for the one entry of a, d through k run 0
 * to 7 over the eight entries of c, and m through r run 0 to 5 over the six entries of l. b, d and
 * m get 0 only through Java's default value.
 */
package com.telrolia.module_login;

public final class R$styleable {
  public static int b;

  public static int d;

  public static int e = 1;

  public static int f = 2;

  public static int g = 3;

  public static int h = 4;

  public static int i = 5;

  public static int j = 6;

  public static int k = 7;

  public static int m;

  public static int n = 1;

  public static int o = 2;

  public static int p = 3;

  public static int q = 4;

  public static int r = 5;

  public static int[] a = new int[] {
  2130903212};

  public static int[] c = new int[] {
  2130903672, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903968};

  public static int[] l = new int[] {
  2130904047, 2130904586, 2130904587, 2130904588, 2130904589, 2130904590};
}
