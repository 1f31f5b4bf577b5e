/*
 * Declares no mipmap identifiers; the class is empty.
 */
package com.telrolia.module_workbench;

public final class R$mipmap {
}
