package tools;

import java.util.Locale;

/** A latitude or longitude as shown on screen, six decimals. */
public class CoordinateFormatter {
    public static String format(double value) {
        return String.format(Locale.US, "%.6f", value);
    }
}
