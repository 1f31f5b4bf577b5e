/*
 * Loads the native libraries listed in LIBRARY_NAMES at most once and remembers whether that
 * worked. load() turns a failed attempt into a LibraryLoadException carrying the recorded link
 * error.
 */
package app.nativeutil;

import nativeerror.LibraryLoadException;

import java.util.ArrayList;

public class NativeLibraryLoader implements LibraryLoader{

    /**
     * Filled by an initializer block. Names are loaded in list order.
     */
    public static final ArrayList<String> LIBRARY_NAMES = new ArrayList<String>(){{
        add("conceal");
    }};

    public boolean notAttempted = true;
    public boolean loaded = false;
    /**
     * Set only when loading fails, and stays null after a success.
     */
    public volatile UnsatisfiedLinkError loadError = null;

    @Override
    public synchronized void load() throws LibraryLoadException {
        if (! tryLoad()){
            throw new LibraryLoadException(loadError);
        }
    }

    // Only the first call tries to load; later calls return the cached outcome.
    public final synchronized boolean tryLoad() {

        if (notAttempted){
            try {
                // The first library that fails to link stops the loop, so names after it are not
                // attempted.
                for(String loadLib : LIBRARY_NAMES){
                    System.loadLibrary(loadLib);
                }
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                loadError = e;
                loaded = false;
            }
            // Marked as attempted even after a failure, so a failed load is not retried.
            notAttempted = false;
        }
        return loaded;
    }

}
