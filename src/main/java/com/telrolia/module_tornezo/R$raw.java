/*
 * Holds two ints, 2131755013 and 2131755014, in public static fields that are not final.
 */
package com.telrolia.module_tornezo;

public final class R$raw {
    public static int raw_7f100005 = 2131755013;
    public static int raw_7f100006 = 2131755014;
}
