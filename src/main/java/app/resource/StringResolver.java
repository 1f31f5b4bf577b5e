/*
 * Resolves integer resource ids to strings and reports whether an id is a system string.
 */
package app.resource;

public interface StringResolver {
    boolean isSysString(int resId);
    String getString(int resId);
}
