package com.telrolia.module_tornezo;

/**
 * Declares no fields, so no style can be referenced through this class.
 */
public final class R$style {
}
