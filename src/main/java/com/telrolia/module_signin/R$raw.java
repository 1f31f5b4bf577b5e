/*
 * Holds one raw resource id, named after its own value.
 */
package com.telrolia.module_signin;

public final class R$raw {
    public static int raw_2131755015 = 2131755015;
}
