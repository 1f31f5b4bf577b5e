/*
 * Empty holder class for attribute resource identifiers, with no members.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$attr {
}
