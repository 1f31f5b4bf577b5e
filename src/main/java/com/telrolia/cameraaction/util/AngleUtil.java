/*
 * Maps gravity x and y to the nearest right angle; the axis with the larger magnitude decides, and
 * a tie goes to y.
 */
package com.telrolia.cameraaction.util;

public class AngleUtil {
    /**
     * 由重力感应器x、y方向的加速度换算设备方向：0、90、180、270。
     * 竖直握持（y为正）为0，倒置为180；逆时针横放（x为正）为270，顺时针横放为90。
     */
    public static int getSensorAngle(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 270 : 90;
        }
        return y > 0 ? 0 : 180;
    }
}
