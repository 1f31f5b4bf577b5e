package app.imagezoom;

/**
 * 图片旋转监听
 */
public interface RotateListener {

    /**
     * 图片旋转回调
     *
     * @param detection 旋转角度
     * @param px        旋转中心X坐标
     * @param py        旋转中心Y坐标
     */
    void onRotate(float detection, float px, float py);
}
