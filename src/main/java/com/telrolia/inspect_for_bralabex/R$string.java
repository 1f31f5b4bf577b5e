/*
 * Declares no fields, so no string id can be read from this class.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$string {
}
