/*
 * Declares an empty final class with no fields or methods.
 */
package com.telrolia.net;

public final class R$string {
}
