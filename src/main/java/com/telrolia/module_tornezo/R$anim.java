/*
 * Holds one int in a public static field that is not final, so any code can reassign it.
 */
package com.telrolia.module_tornezo;

public final class R$anim {
    public static int anim_7f01004a = 2130772042;
}
