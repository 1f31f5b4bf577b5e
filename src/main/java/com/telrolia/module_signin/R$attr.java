/*
 * Holds one attribute id; R$styleable lists the same value first.
 */
package com.telrolia.module_signin;

public final class R$attr {
    public static int attr_2130904050 = 2130904050;
}
