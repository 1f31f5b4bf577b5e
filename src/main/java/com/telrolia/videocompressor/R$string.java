/*
 * Declares an empty final holder class with no constants or members.
 */
package com.telrolia.videocompressor;

public final class R$string {
}
