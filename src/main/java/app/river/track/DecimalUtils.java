/*
 * Formats a coordinate to six decimal places, and returns an empty string when the value is
 * exactly zero.
 */
package app.river.track;

import java.text.DecimalFormat;

public class DecimalUtils {

    public static String formatCoordinate(double value) {
        if (value == 0.d) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.000000");
        return format.format(value);
    }
}
