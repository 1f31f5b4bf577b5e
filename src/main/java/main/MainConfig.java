package main;

/**
 * Options of the main app shell.
 */
public class MainConfig {

    /**
     * When true the splash shows the default splash image whenever no configured image is set;
     * when false it shows the org's sysName instead.
     */
    public static boolean useDefaultSplash = true;
}
