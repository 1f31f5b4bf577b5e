/*
 * Holds two mipmap resource identifiers as mutable static ints, one apart in value.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$mipmap {
    
    public static int mipmapOne = 2131624049;
    
    public static int mipmapTwo = 2131624050;
}
