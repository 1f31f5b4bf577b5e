/*
 * Holds seven drawable ids as static fields that are not final. Their values run 2131165474 to
 * 2131165478 one apart, then jump to 2131165487 and 2131165488.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$drawable {
  public static int detection_custom_exception = 2131165474;

  public static int detection_normal = 2131165475;

  public static int detection_risk = 2131165476;

  public static int detection_risk_flag = 2131165477;

  public static int detection_seek = 2131165478;

  public static int item_bg_select_none = 2131165487;

  public static int bralabex_marker = 2131165488;
}
