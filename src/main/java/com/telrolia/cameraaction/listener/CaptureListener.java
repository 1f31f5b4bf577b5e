/*
 * Callbacks from CaptureLayout's capture button; record times are milliseconds counted after the
 * long-press delay.
 */
package com.telrolia.cameraaction.listener;

/**
 * 拍摄按钮的事件：点击拍照，长按录像
 */
public interface CaptureListener {
    void onTakePicture();

    void onRecordTooShort(long time);

    void onRecordStart();

    void onRecordEnd(long time);

    void onZoom(float currentZoom);
}
