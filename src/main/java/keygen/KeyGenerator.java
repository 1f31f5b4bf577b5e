package keygen;

import java.util.UUID;

/**
 * Makes the local key of a record that is kept on this device only (no server to give it an id):
 * the kind, the record's own id, and a random part, so that two keys never meet.
 */
public class KeyGenerator {

    public static String generate(String seed, String kind) {
        return kind + "-" + seed + "-" + UUID.randomUUID().toString().replace("-", "");
    }
}
