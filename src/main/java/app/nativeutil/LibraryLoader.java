package app.nativeutil;

import nativeerror.LibraryLoadException;

/**
 * Implementations signal failure by throwing LibraryLoadException, not by returning a flag.
 */
public interface LibraryLoader {

    /**
     * Loads the native libraries.
     * @throws LibraryLoadException if fails to load library
     */
    void load() throws LibraryLoadException;

}
