/*
 * Holds two color resource identifiers as public static non-final ints.
 */
package com.telrolia.module_login;

public final class R$color {
  public static int a = 2131034173;

  public static int b = 2131034307;
}
