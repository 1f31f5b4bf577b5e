/*
 * Declares an empty final class with no attribute constants or members.
 */
package com.telrolia.widget;

public final class R$attr {
}
