/*
 * CaptureLayout calls cancel and then resets its buttons; confirm leaves them as shown.
 */
package com.telrolia.cameraaction.listener;

/**
 * 拍摄完成后的确认、取消按钮
 */
public interface TypeListener {
    void confirm();

    void cancel();
}
