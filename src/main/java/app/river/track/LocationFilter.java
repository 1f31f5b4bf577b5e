/*
 * Drops GPS jumps from a stream of AMap fixes using a speed limit. A fix farther from the smoothed
 * reference position than maxSpeed × elapsed whole seconds does not join the track; it starts a
 * separate candidate track instead. Stable fixes collect in stablePoints and move into
 * filteredPoints in batches. Once five consistent candidate fixes arrive, the candidate track is
 * adopted as real movement and becomes the new reference. update must be fed fixes in time order.
 */
package app.river.track;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationFilter {

    /**
     * Non-null while a jump is being tested; it holds the smoothed head of the candidate track.
     */
    public AMapLocation candidate;
    // 允许的最大速度（米/秒）
    public int maxSpeed = 15;

    public boolean first = true;

    /**
     * A smoothed reference position rather than the raw last fix.
     */
    public AMapLocation lastLocation = new AMapLocation("");
    //满足距离要求的定位点
    public final List<AMapLocation> stablePoints = new ArrayList();
    //发生跳动的候选点
    public final List<AMapLocation> candidatePoints = new ArrayList();
    /**
     * Counts every stable fix accepted, including the first, and is never reset. With more than 4,
     * pending stable points survive when a candidate is adopted.
     */
    public int stableCount = 0;
    public final List<AMapLocation> filteredPoints = new ArrayList();

    public LocationFilter(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * 更新定位
     */
    public boolean update(AMapLocation location) {

        // The first fix is accepted unconditionally and seeds the reference.
        if (this.first) {
            this.first = false;
            this.lastLocation.setLatitude(location.getLatitude());
            this.lastLocation.setLongitude(location.getLongitude());
            this.lastLocation.setTime(location.getTime());
            // Copies are stored so that later changes to the caller's object cannot alter the
            // history.
            AMapLocation temp = new AMapLocation("");
            temp.setLatitude(location.getLatitude());
            temp.setLongitude(location.getLongitude());
            temp.setTime(location.getTime());
            this.stablePoints.add(temp);
            this.stableCount++;
            return true;
        } else if(this.candidate == null) {
            // Seconds are truncated: fixes 900 ms apart give 0, so any movement counts as a jump.
            // At 3 s and maxSpeed 15, up to 45 m is allowed.
            long timeDiff = (location.getTime() - this.lastLocation.getTime())  / 1000L;
            long maxDistance = timeDiff * (long)this.maxSpeed;


            // 计算两个定位点之间的直线距离
            float distance = AMapUtils.calculateLineDistance(
                    new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude()),
                    new LatLng(location.getLatitude(), location.getLongitude())
            );

            if (distance > maxDistance) {
                this.candidate = new AMapLocation("");
                this.candidate.setLatitude(location.getLatitude());
                this.candidate.setLongitude(location.getLongitude());
                this.candidate.setTime(location.getTime());
                this.candidatePoints.add(this.candidate);
            } else {
                AMapLocation temp = new AMapLocation("");
                temp.setLatitude(location.getLatitude());
                temp.setLongitude(location.getLongitude());
                temp.setTime(location.getTime());
                this.stablePoints.add(temp);
                this.stableCount++;
                // The new fix is weighted 0.8: a reference latitude of 30.0000 and a fix at
                // 30.0010 give 30.0008.
                this.lastLocation.setLatitude(this.lastLocation.getLatitude() * 0.2D + location.getLatitude() * 0.8D);
                this.lastLocation.setLongitude(this.lastLocation.getLongitude() * 0.2D + location.getLongitude() * 0.8D);
                this.lastLocation.setTime(location.getTime());
                this.lastLocation.setSpeed(location.getSpeed());
                // Stable fixes are flushed in batches once four are pending; only a flush returns
                // true.
                if (this.stablePoints.size() > 3) {
                    this.filteredPoints.addAll(this.stablePoints);
                    this.stablePoints.clear();
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // Distances here are measured from the candidate head, so later fixes are checked
            // against the jump position.
            long timeDiff = (location.getTime() - this.candidate.getTime())  / 1000L;
            long maxDistance = timeDiff * (long)this.maxSpeed;


            // 计算两个定位点之间的直线距离
            float distance = AMapUtils.calculateLineDistance(
                    new LatLng(this.candidate.getLatitude(), this.candidate.getLongitude()),
                    new LatLng(location.getLatitude(), location.getLongitude())
            );

            // A second jump restarts the candidate track and discards the earlier candidate fixes.
            if (distance > maxDistance) {
                this.candidatePoints.clear();
                this.candidate = new AMapLocation("");
                this.candidate.setLatitude(location.getLatitude());
                this.candidate.setLongitude(location.getLongitude());
                this.candidate.setTime(location.getTime());
                this.candidatePoints.add(this.candidate);
            } else {
                AMapLocation temp = new AMapLocation("");
                temp.setLatitude(location.getLatitude());
                temp.setLongitude(location.getLongitude());
                temp.setTime(location.getTime());
                this.candidatePoints.add(temp);
                this.candidate.setLatitude(this.candidate.getLatitude() * 0.2D + location.getLatitude() * 0.8D);
                this.candidate.setLongitude(this.candidate.getLongitude() * 0.2D + location.getLongitude() * 0.8D);
                this.candidate.setTime(location.getTime());
                this.candidate.setSpeed(location.getSpeed());
                // Five consistent candidate fixes mean the jump was real movement.
                if (this.candidatePoints.size() > 4) {
                    if (this.stableCount > 4) {
                        this.filteredPoints.addAll(this.stablePoints);
                        this.stablePoints.clear();
                    } else {
                        this.stablePoints.clear();
                    }

                    this.filteredPoints.addAll(this.candidatePoints);
                    this.candidatePoints.clear();
                    // The reference moves to the candidate head, so stable tracking continues from
                    // the new position.
                    this.lastLocation.setLatitude(this.candidate.getLatitude());
                    this.lastLocation.setLongitude(this.candidate.getLongitude());
                    this.lastLocation.setTime(this.candidate.getTime());
                    this.lastLocation.setSpeed(this.candidate.getSpeed());
                    this.candidate = null;
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Reached when a jump starts or restarts a candidate track.
        return false;
    }

    public List<LatLng> getFilteredLatLngs() {
        List<LatLng> list = new ArrayList();
        Iterator iterator = this.filteredPoints.iterator();

        while(iterator.hasNext()) {
            AMapLocation x = (AMapLocation)iterator.next();
            list.add(new LatLng(x.getLatitude(), x.getLongitude()));
        }

        return list;
    }

    public List<AMapLocation> getFilteredLocations() {
        // Returns the live list itself, so changes made by the caller affect the filter.
        return this.filteredPoints;
    }

    public List<LatLng> getStableLatLngs() {
        List<LatLng> list = new ArrayList();
        // Pending stable fixes are reported only while they are at least as many as the candidate
        // fixes; otherwise the list is empty.
        if (this.stablePoints.size() >= this.candidatePoints.size()) {
            Iterator iterator = this.stablePoints.iterator();

            while(iterator.hasNext()) {
                AMapLocation x = (AMapLocation)iterator.next();
                list.add(new LatLng(x.getLatitude(), x.getLongitude()));
            }
        }

        return list;
    }
}
