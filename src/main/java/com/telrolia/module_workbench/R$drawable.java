/*
 * Holds one static int drawable resource identifier.
 */
package com.telrolia.module_workbench;

public final class R$drawable {
  public static int drawableId = 2131165794;
}
