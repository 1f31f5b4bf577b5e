package com.telrolia.module_login;

/**
 * Attribute declarations.
 */
public final class R$attr {
}
