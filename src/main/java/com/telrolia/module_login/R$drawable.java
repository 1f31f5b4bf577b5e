/*
 * Holds a single drawable identifier, a, as a public static non-final int.
 */
package com.telrolia.module_login;

public final class R$drawable {
  public static int a = 2131165653;
}
