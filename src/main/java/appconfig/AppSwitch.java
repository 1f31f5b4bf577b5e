package appconfig;

/**
 * Global on/off switch of the app's features, turned on by the Application at start.
 */
public class AppSwitch {

    public static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AppSwitch.enabled = enabled;
    }
}
