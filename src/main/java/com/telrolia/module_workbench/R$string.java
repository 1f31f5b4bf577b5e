/*
 * Three static int string resource identifiers, each named after its own value.
 */
package com.telrolia.module_workbench;

public final class R$string {
  public static int string2131821676 = 2131821676;
  public static int string2131821678 = 2131821678;
  public static int string2131821679 = 2131821679;
}
