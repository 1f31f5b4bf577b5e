/*
 * Declares no fields, so it supplies no dimension identifiers.
 */
package com.telrolia.module_login;

public final class R$dimen {
}
