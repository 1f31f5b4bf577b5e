/*
 * Declares a public final class with no members.
 */
package com.telrolia.module_location;

public final class R$xml {
}
