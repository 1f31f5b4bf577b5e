package app.storage;

/**
 * Keys are plain strings with no type attached, so the caller picks T on get and must match the
 * type stored under that key.
 */
public interface PropertyStore {

    /**
     * Check if the backstore contains the given key.
     *
     * @param key the key to check if the store contains it
     * @return true if the store contains the given key
     */
    boolean contains(String key);

    /**
     * Store the value under the given key.
     *
     * @param key   the key
     * @param value the value to save into the store
     * @param <T>   the type of the object to be saved
     * @return true if the store successfully saves the object
     */
    <T> boolean setValue(String key, T value);

    /**
     * Get the value.
     *
     * @param key the key to get the value of
     * @return the value of the given key
     */
    <T> T get(String key);
}
