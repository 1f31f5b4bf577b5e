/*
 * Holds five ints in public static fields that are not final; every use reads the field at run
 * time instead of a number copied in at compile time.
 */
package com.telrolia.module_tornezo;

public final class R$drawable {
    public static int drawable_7f070098 = 2131165336;
    public static int drawable_7f0701da = 2131165658;
    public static int drawable_7f0701fa = 2131165690;
    public static int drawable_7f0701fb = 2131165691;
    public static int drawable_7f0701fc = 2131165692;
}
