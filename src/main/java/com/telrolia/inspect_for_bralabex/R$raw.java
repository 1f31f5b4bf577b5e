/*
 * Holds a single raw id, 2131755008, which equals 0x7f100000 with a low part of zero.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$raw {
  public static int raw_7f100000 = 2131755008;
}
