/*
 * Cleans a map route in smoothRoute. It first drops points lying 10 m or more off the line between
 * their neighbours, then pulls each remaining point toward the one before it with a repeated
 * Kalman-style step. Next it drops points within 0.3 m of that line, and finally appends the raw
 * last point. The filter state lives in the instance fields, which resetParams restores at the
 * start of each smoothPath and kalmanStep updates on every step.
 */
package app.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteSmoother {
    public double prevLng, prevLat;
    public double currLng, currLat;
    public double velocityLng, velocityLat;
    public double varianceLng, varianceLat;
    /**
     * Both are 0 from the constructor; kalmanStep adds noiseOffset to each distance and baseWeight
     * to each weight, so setting them changes how far every step moves.
     */
    public double noiseOffset, baseWeight;
    public double distanceLng, distanceLat;
    public double weightLng, weightLat;
    // 可调参数：
    public int iterationCount = 3; // 迭代次数
    public float distanceThreshold = 10f; // 初始的过滤阈值，只保留到相邻线段距离小于该值的点
    public float farDistanceThreshold = 0.3f; // 平滑后的过滤阈值，只保留到相邻线段距离大于该值的点
    public double smoothedLng, smoothedLat;

    public RouteSmoother() {
        baseWeight = 0.0;
        noiseOffset = 0.0;

    }

    /**
     * Projects p onto segment ab, treating longitude and latitude as plane coordinates, and clamps
     * to the nearer endpoint when the projection falls outside; AMapUtils then gives the real
     * distance in meters. For a at lon 0 and b at lon 2 on one latitude, p at lon 1 gives param
     * 0.5 and the midpoint. When a equals b, param stays -1 and the distance is measured to a.
     */
    public static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        double lx = a.longitude;
        double ly = a.latitude;
        double lnX = b.longitude;
        double lnY = b.latitude;
        double x = p.longitude;
        double y = p.latitude;


        double A = x - lx; // 线段端点到点的向量
        double B = y - ly;
        double C = lnX - lx; // 线段
        double D = lnY - ly;
        double dot = A * C + B * D;
        double len_sq = C * C + D * D;
        double param = -1;
        if (lx != lnX || ly != lnY) { // 如果是两个点
            param = dot / len_sq; // 线段上的点q=a+bd
        }
        double xx, yy;
        if (param < 0) { // 应该在a点左侧
            xx = lx;
            yy = ly;
        } else if (param > 1) {// 应该在b点右侧
            xx = lnX;
            yy = lnY;
        } else { // 点q在线段上点
            xx = lx + param * C;
            yy = ly + param * D;
        }
        return AMapUtils.calculateLineDistance(p, new LatLng(yy, xx));
    }

    public static LatLng lastPoint(List<LatLng> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    public final void resetParams() {
        velocityLng = velocityLat = 0.001;
        varianceLng = varianceLat = 0.5698402909980532e-3;
    }

    /**
     * Called from smoothPoints, prevLat receives currPoint.longitude and newLng receives
     * prevPoint.latitude, so the result's longitude is prevPoint.longitude plus weightLng times
     * the longitude gap to currPoint, and latitude works the same way. After resetParams, with
     * both offsets at 0, the squared distance is about 1.3247e-6 and the weight about 0.755, and
     * the variance returns to its starting value, so the weight stays near 0.755 on every step.
     * For example, a step from 120.0 to 120.01 lands near 120.00755.
     */
    public final LatLng kalmanStep(double oldLng, double oldLat, double newLng, double newLat) {
        //Lng经度
        prevLng = oldLng;
        prevLat = oldLat;
        distanceLng = Math.sqrt(velocityLng * velocityLng + varianceLng * varianceLng) + noiseOffset;
        weightLng = Math.sqrt((distanceLng * distanceLng) / (distanceLng * distanceLng + velocityLng * velocityLng)) + baseWeight;
        smoothedLng = prevLng + weightLng * (prevLat - prevLng);
        varianceLng = Math.sqrt((1 - weightLng) * distanceLng * distanceLng);

        currLng = newLng;
        currLat = newLat;

        //Lat纬度
        distanceLat = Math.sqrt(velocityLat * velocityLat + varianceLat * varianceLat) + noiseOffset;
        weightLat = Math.sqrt((distanceLat * distanceLat) / (distanceLat * distanceLat + velocityLat * velocityLat)) + baseWeight;
        smoothedLat = currLng + weightLat * (currLat - currLng);
        varianceLat = Math.sqrt((1 - weightLat) * distanceLat * distanceLat);

        return new LatLng(smoothedLat, smoothedLng);
    }

    public final List<LatLng> smoothPath(List<LatLng> rawPoints, int debugStep) {
        List<LatLng> smoothed = new ArrayList<>();
        // Fewer than two points give an empty list.
        if (rawPoints == null || rawPoints.size() < 2) {
            return smoothed;
        }
        // Resetting here makes each route start from the same filter state, whatever earlier calls
        // did.
        resetParams();
        LatLng prevPoint = rawPoints.get(0);
        smoothed.add(prevPoint);
        for (int i = 1; i < rawPoints.size(); i++) {
            LatLng currentPoint = rawPoints.get(i);
            LatLng smoothedPoint = smoothPoints(prevPoint, currentPoint, debugStep);
            if (smoothedPoint != null) {
                smoothed.add(smoothedPoint);
                // The next point is smoothed from this smoothed point rather than the raw one, so
                // the output trails the raw track; a null result, which comes only from null
                // points, is skipped.
                prevPoint = smoothedPoint;
            }
        }
        return smoothed;
    }

    public final LatLng smoothPoints(LatLng prevPoint, LatLng currPoint, int debugStep) {
        // Velocities are 0 only on a fresh instance, since resetParams is their only writer, so a
        // direct call still starts from initialized state.
        if (velocityLng == 0 || velocityLat == 0) {
            resetParams();
        }
        if (prevPoint == null || currPoint == null) {
            return null;
        }
        LatLng newPoint = null;
        // 使用卡尔曼滤波器平滑两个点之间的中间点
        if (debugStep < 1) {
            debugStep = 1;
        } else if (debugStep > 5) {
            debugStep = 5;
        }
        // Each pass moves from prevPoint toward the previous result, so k passes cover about 0.755
        // to the power k of the gap; with iterationCount 3 that is about 0.43.
        for (int i = 0; i < debugStep; i++) {
            newPoint = kalmanStep(prevPoint.longitude, currPoint.longitude, prevPoint.latitude, currPoint.latitude);
            currPoint = newPoint;
        }
        return newPoint;
    }

    public List<LatLng> smoothRoute(List<LatLng> routeLatLngArr) {
        // Null or single-point input is returned as is, as the same list object.
        if (null == routeLatLngArr || routeLatLngArr.size() < 2) {
            return routeLatLngArr;
        }
        List<LatLng> reducedPoints = reducePoints(routeLatLngArr);

        List<LatLng> smoothedPoints = smoothPath(reducedPoints, iterationCount);
        List<LatLng> finalResult = removeFarOutliers(smoothedPoints, farDistanceThreshold);
        // The smoothed list already ends with a point pulled toward the raw end, and the raw end
        // is appended after it: two points A and B come back as A, then a point about 0.43 of the
        // way to B, then B.
        finalResult.add(routeLatLngArr.get(routeLatLngArr.size() - 1));
        return finalResult;
    }

    public final List<LatLng> removeCloseOutliers(List<LatLng> latLngArr, float filterDistanceThreshold) {
        if (latLngArr == null) {
            return null;
        }
        if (latLngArr.size() <= 2) {
            return latLngArr;
        }
        List<LatLng> resultPoints = new ArrayList<>();
        for (int i = 0; i < latLngArr.size(); i++) {
            LatLng lastPoint = lastPoint(resultPoints);
            LatLng target = latLngArr.get(i);
            // The first and last points are always kept, and each inner point is measured against
            // the segment from the last kept point to the next raw point.
            if (lastPoint == null || i == latLngArr.size() - 1) {
                // 没有上一个点或是最后一个点时直接添加
                resultPoints.add(target);
                continue;
            }
            LatLng nextPoint = latLngArr.get(i + 1);
            double distanceToSegment = distanceToSegment(target, lastPoint, nextPoint);
            if (distanceToSegment < filterDistanceThreshold) {
                resultPoints.add(target);
            }
        }
        return resultPoints;
    }

    public final List<LatLng> removeFarOutliers(List<LatLng> latLngArr, float filterDistanceThreshold) {
        if (latLngArr == null) {
            return null;
        }
        if (latLngArr.size() <= 2) {
            return latLngArr;
        }
        List<LatLng> resultPoints = new ArrayList<>();
        for (int i = 0; i < latLngArr.size(); i++) {
            LatLng lastPoint = lastPoint(resultPoints);
            LatLng target = latLngArr.get(i);
            if (lastPoint == null || i == latLngArr.size() - 1) {
                // 没有上一个点或是最后一个点时直接添加
                resultPoints.add(target);
                continue;
            }
            LatLng nextPoint = latLngArr.get(i + 1);
            double distanceToSegment = distanceToSegment(target, lastPoint, nextPoint);
            // Keeps only points more than the threshold off the segment, so near-collinear points
            // are dropped; with 0.3 m from smoothRoute, an almost straight run shrinks to its
            // ends.
            if (distanceToSegment > filterDistanceThreshold) {
                resultPoints.add(target);
            }
        }
        return resultPoints;
    }

    public List<LatLng> reducePoints(List<LatLng> latLngArr) {
        return removeCloseOutliers(latLngArr, distanceThreshold);
    }
}
