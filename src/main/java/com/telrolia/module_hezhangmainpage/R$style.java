package com.telrolia.module_hezhangmainpage;

/**
 * Exposes no style IDs. The class is empty.
 */
public final class R$style {
}
