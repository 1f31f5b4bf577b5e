/*
 * Holds 37 public static int fields, each named with a mipmap_ prefix and given a fixed initial
 * value when the class is initialized. None are final, so the Java compiler doesn't inline them
 * into code that uses them. Each use reads the field's current value at run time, and they can't
 * appear as switch case labels. Because they are public and mutable, any code in the program can
 * reassign one, and later reads see the new value.
 */
package com.telrolia.module_location;

public final class R$mipmap {
    public static int mipmap_7f0e019e = 2131624350;
    public static int mipmap_7f0e019f = 2131624351;
    public static int mipmap_7f0e01a0 = 2131624352;
    public static int mipmap_7f0e01a1 = 2131624353;
    public static int mipmap_7f0e01a2 = 2131624354;
    public static int mipmap_7f0e01a3 = 2131624355;
    public static int mipmap_7f0e01a4 = 2131624356;
    public static int mipmap_7f0e01a5 = 2131624357;
    public static int mipmap_7f0e01a6 = 2131624358;
    public static int mipmap_7f0e01a7 = 2131624359;
    public static int mipmap_7f0e01a8 = 2131624360;
    public static int mipmap_7f0e0003 = 2131623939;
    public static int mipmap_7f0e0008 = 2131623944;
    public static int mipmap_7f0e000a = 2131623946;
    public static int mipmap_7f0e0187 = 2131624327;
    public static int mipmap_7f0e0188 = 2131624328;
    public static int mipmap_7f0e0189 = 2131624329;
    public static int mipmap_7f0e018a = 2131624330;
    public static int mipmap_7f0e018b = 2131624331;
    public static int mipmap_7f0e018c = 2131624332;
    public static int mipmap_7f0e018d = 2131624333;
    public static int mipmap_7f0e018e = 2131624334;
    public static int mipmap_7f0e018f = 2131624335;
    public static int mipmap_7f0e0190 = 2131624336;
    public static int mipmap_7f0e0191 = 2131624337;
    public static int mipmap_7f0e0192 = 2131624338;
    public static int mipmap_7f0e0193 = 2131624339;
    public static int mipmap_7f0e0194 = 2131624340;
    public static int mipmap_7f0e0195 = 2131624341;
    public static int mipmap_7f0e0196 = 2131624342;
    public static int mipmap_7f0e0197 = 2131624343;
    public static int mipmap_7f0e0198 = 2131624344;
    public static int mipmap_7f0e0199 = 2131624345;
    public static int mipmap_7f0e019a = 2131624346;
    public static int mipmap_7f0e019b = 2131624347;
    public static int mipmap_7f0e019c = 2131624348;
    public static int mipmap_7f0e019d = 2131624349;
}
