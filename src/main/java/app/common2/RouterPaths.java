package app.common2;

/**
 * Routes that screens open by name.
 */
public enum RouterPaths {
    /**
     * A person's profile, loaded by the "personId" extra.
     */
    person("/qvideo/person");

    private final String path;

    RouterPaths(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }
}
