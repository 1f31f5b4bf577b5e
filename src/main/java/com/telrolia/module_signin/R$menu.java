/*
 * Empty holder class; no menu resource ids are declared in it.
 */
package com.telrolia.module_signin;

public final class R$menu {
}
