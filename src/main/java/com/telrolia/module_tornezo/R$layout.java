/*
 * Holds 37 ints in public static fields that are not final. Each use compiles to a field read, the
 * first read initializes the class, and any class may reassign an entry at run time.
 */
package com.telrolia.module_tornezo;

public final class R$layout {
    /**
     * The first eleven values run consecutively from 2131427807 to 2131427817. The entries after
     * them start at 2131427505 and then climb from 2131427780 to 2131427806, with a few steps
     * skipped. This means declaration order is not value order.
     */
    public static int layout_7f0b01df = 2131427807;
    public static int layout_7f0b01e0 = 2131427808;
    public static int layout_7f0b01e1 = 2131427809;
    public static int layout_7f0b01e2 = 2131427810;
    public static int layout_7f0b01e3 = 2131427811;
    public static int layout_7f0b01e4 = 2131427812;
    public static int layout_7f0b01e5 = 2131427813;
    public static int layout_7f0b01e6 = 2131427814;
    public static int layout_7f0b01e7 = 2131427815;
    public static int layout_7f0b01e8 = 2131427816;
    public static int layout_7f0b01e9 = 2131427817;
    public static int layout_7f0b00b1 = 2131427505;
    public static int layout_7f0b01c4 = 2131427780;
    public static int layout_7f0b01c5 = 2131427781;
    public static int layout_7f0b01c6 = 2131427782;
    public static int layout_7f0b01c7 = 2131427783;
    public static int layout_7f0b01c8 = 2131427784;
    public static int layout_7f0b01c9 = 2131427785;
    public static int layout_7f0b01ca = 2131427786;
    public static int layout_7f0b01cb = 2131427787;
    public static int layout_7f0b01cc = 2131427788;
    public static int layout_7f0b01cd = 2131427789;
    public static int layout_7f0b01ce = 2131427790;
    public static int layout_7f0b01d0 = 2131427792;
    public static int layout_7f0b01d1 = 2131427793;
    public static int layout_7f0b01d2 = 2131427794;
    public static int layout_7f0b01d4 = 2131427796;
    public static int layout_7f0b01d5 = 2131427797;
    public static int layout_7f0b01d6 = 2131427798;
    public static int layout_7f0b01d7 = 2131427799;
    public static int layout_7f0b01d8 = 2131427800;
    public static int layout_7f0b01d9 = 2131427801;
    public static int layout_7f0b01da = 2131427802;
    public static int layout_7f0b01db = 2131427803;
    public static int layout_7f0b01dc = 2131427804;
    public static int layout_7f0b01dd = 2131427805;
    public static int layout_7f0b01de = 2131427806;
}
