/*
 * Declares a generic type with nine argument type parameters and one result type parameter, but no
 * methods.
 */
package functions;

public interface NineArgFunction<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {

}
