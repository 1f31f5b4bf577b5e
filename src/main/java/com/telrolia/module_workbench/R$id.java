/*
 * Static int view resource identifiers, one per field; the fields are not final, and most of them
 * are named after their own value.
 */
package com.telrolia.module_workbench;

public final class R$id {
  public static int closeButton = 2131231250;
  public static int fragmentContainer = 2131231149;
  public static int id2131231152 = 2131231152;
  public static int id2131231174 = 2131231174;
  public static int id2131231268 = 2131231268;
  public static int id2131231779 = 2131231779;
  public static int id2131231780 = 2131231780;
  public static int id2131231814 = 2131231814;
  public static int id2131232125 = 2131232125;
  public static int id2131232181 = 2131232181;
  public static int id2131232262 = 2131232262;
  public static int id2131232332 = 2131232332;
  public static int id2131232585 = 2131232585;
  public static int titleView = 2131232489;
}
