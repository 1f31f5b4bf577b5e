package marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/** The marker of the user's own position on a map: added at the first fix, moved on later ones. */
public class LocationMarkerHelper {
    private Marker marker;

    public Marker getMarker() {
        return marker;
    }

    public void addMarker(AMap map, LatLng latLng) {
        marker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
    }

    public void moveTo(LatLng latLng) {
        if (marker != null) {
            marker.setPosition(latLng);
        }
    }

    public void updatePosition(LatLng latLng) {
        moveTo(latLng);
    }

    /** 1: the marker turns on a north-up map; 2: it lies flat on a map that turns with the heading. */
    public void setLocationMode(int mode) {
        if (marker != null) {
            marker.setFlat(mode == 2);
        }
    }
}
