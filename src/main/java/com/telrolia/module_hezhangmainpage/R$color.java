/*
 * Holds one color resource identifier as a mutable static int.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$color {
    
    public static int colorResource = 2131034305;
}
