/*
 * Keeps at most one marker on the given AMap for the current position; setPosition creates it
 * lazily, and a new one can be created again after destroy.
 */
package widget;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 地图上的当前位置标记
 */
public class LocationMarker {
    public AMap aMap;
    public Marker marker;

    public LocationMarker(AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * 第一次设置位置时添加标记，之后只移动标记
     */
    public void setPosition(LatLng latLng) {
        if (marker == null) {
            // The centre anchor puts the middle of the icon, not its bottom tip, on the
            // coordinate.
            marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        } else {
            marker.setPosition(latLng);
        }
    }

    public LatLng getPosition() {
        // Null before the first setPosition and after destroy.
        return marker == null ? null : marker.getPosition();
    }

    public void destroy() {
        if (marker != null) {
            marker.remove();
            marker.destroy();
            // Cleared so the next setPosition adds a fresh marker.
            marker = null;
        }
    }
}
