/*
 * Builds display text for a PoiItem: title and snippet joined by a full-width comma, otherwise
 * whichever one is non-empty, otherwise the coordinates.
 */
package app.util;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;

import java.util.Locale;

public class PoiAddressFormatter {
    public static String formatPoiAddress(PoiItem poiItem) {
        String address = "";
        if (!TextUtils.isEmpty(poiItem.getTitle()) && !TextUtils.isEmpty(poiItem.getSnippet())) {
            address = poiItem.getTitle() + "，" + poiItem.getSnippet();
        } else if (!TextUtils.isEmpty(poiItem.getSnippet())) {
            address = poiItem.getSnippet();
        } else if (!TextUtils.isEmpty(poiItem.getTitle())) {
            address = poiItem.getTitle();
        }
        if (TextUtils.isEmpty(address)) {
            // Longitude comes first, each value with six decimals and Locale.US so the decimal
            // mark is a dot, for example "120.500000,30.250000".
            address = String.format(Locale.US, "%.6f", poiItem.getLatLonPoint().getLongitude()) + "," + String.format(Locale.US, "%.6f", poiItem.getLatLonPoint().getLatitude());
        }
        return address;
    }
}
