/*
 * Empty holder class; no style resource ids are declared in it.
 */
package com.telrolia.module_signin;

public final class R$style {
}
