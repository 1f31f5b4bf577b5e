/*
 * Static int layout resource identifiers; four are named after their own value, and two by screen.
 */
package com.telrolia.module_workbench;

public final class R$layout {
  public static int layout2131427969 = 2131427969;
  public static int layout2131427970 = 2131427970;
  public static int layout2131427971 = 2131427971;
  public static int layout2131427972 = 2131427972;
  public static int subGroupLayout = 2131427967;
  public static int workBenchLayout = 2131427968;
}
