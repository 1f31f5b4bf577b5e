/*
 * Holds one animation resource id, named after its own value.
 */
package com.telrolia.module_signin;

public final class R$anim {
    public static int anim_2130772045 = 2130772045;
}
