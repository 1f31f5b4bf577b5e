/*
 * Mutable static settings: an activity class name and numeric route identifiers, with some slots
 * set to zero.
 */
package app.config;

public class AppConstants {

    public static String splashActivityClass = "com.telrolia.ecloud.splash.SplashActivity";

    public static long routeIdLogin = 30041;
    public static long routeIdHome = 30042;

    public static long routeIdSlotD = 0;
    public static long routeIdSlotE = 30253;
    public static long routeIdSlotF = 0;
    public static long routeIdSlotG = 30254;
    public static long routeIdSlotH = 30251;


}
