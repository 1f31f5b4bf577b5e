package module;

/**
 * A module registered with the API client, named by its two keys. DeveloperMode registers one made
 * from EcloudNative's stored keys while developer mode is on.
 */
public class ModuleInfo {

    public final String key;

    public final String secret;

    public ModuleInfo(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
