/*
 * Holds int layout ids as static fields that are not final, in ascending order, each named by its
 * own hexadecimal value. Each field equals 0x7f0b0000 (2131427328) plus the low part of its name,
 * so layout_7f0b002c is 2131427328 + 44 = 2131427372.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$layout {
  /**
   * The first run holds twelve consecutive values, 0x2c to 0x37.
   */
  public static int layout_7f0b002c = 2131427372;

  public static int layout_7f0b002d = 2131427373;

  public static int layout_7f0b002e = 2131427374;

  public static int layout_7f0b002f = 2131427375;

  public static int layout_7f0b0030 = 2131427376;

  public static int layout_7f0b0031 = 2131427377;

  public static int layout_7f0b0032 = 2131427378;

  public static int layout_7f0b0033 = 2131427379;

  public static int layout_7f0b0034 = 2131427380;

  public static int layout_7f0b0035 = 2131427381;

  public static int layout_7f0b0036 = 2131427382;

  public static int layout_7f0b0037 = 2131427383;

  /**
   * Offset 0x55 (2131427413) stands alone between the first and second runs.
   */
  public static int layout_7f0b0055 = 2131427413;

  /**
   * The second run holds seven consecutive values, 0xc8 to 0xce, which is 2131427528 to
   * 2131427534.
   */
  public static int layout_7f0b00c8 = 2131427528;

  public static int layout_7f0b00c9 = 2131427529;

  public static int layout_7f0b00ca = 2131427530;

  public static int layout_7f0b00cb = 2131427531;

  public static int layout_7f0b00cc = 2131427532;

  public static int layout_7f0b00cd = 2131427533;

  public static int layout_7f0b00ce = 2131427534;

  /**
   * The longest run holds 25 consecutive values, from 0x10f (2131427599) to 0x127 (2131427623).
   */
  public static int layout_7f0b010f = 2131427599;

  public static int layout_7f0b0110 = 2131427600;

  public static int layout_7f0b0111 = 2131427601;

  public static int layout_7f0b0112 = 2131427602;

  public static int layout_7f0b0113 = 2131427603;

  public static int layout_7f0b0114 = 2131427604;

  public static int layout_7f0b0115 = 2131427605;

  public static int layout_7f0b0116 = 2131427606;

  public static int layout_7f0b0117 = 2131427607;

  public static int layout_7f0b0118 = 2131427608;

  public static int layout_7f0b0119 = 2131427609;

  public static int layout_7f0b011a = 2131427610;

  public static int layout_7f0b011b = 2131427611;

  public static int layout_7f0b011c = 2131427612;

  public static int layout_7f0b011d = 2131427613;

  public static int layout_7f0b011e = 2131427614;

  public static int layout_7f0b011f = 2131427615;

  public static int layout_7f0b0120 = 2131427616;

  public static int layout_7f0b0121 = 2131427617;

  public static int layout_7f0b0122 = 2131427618;

  public static int layout_7f0b0123 = 2131427619;

  public static int layout_7f0b0124 = 2131427620;

  public static int layout_7f0b0125 = 2131427621;

  public static int layout_7f0b0126 = 2131427622;

  public static int layout_7f0b0127 = 2131427623;
}
