/*
 * Declares an empty final class with no dimension constants or members.
 */
package com.telrolia.widget;

public final class R$dimen {
}
