/*
 * Declares an empty generic class with one type parameter and no members.
 */
package app.common;

public class ValueHolder<D> {
}
