package com.telrolia.cameraaction;

/**
 * Starts the camera of the preview screen once its preview view has been laid out (posted to the
 * view after the camera permissions were granted).
 */
class CameraStartTask implements Runnable {
    private final PreviewActivity activity;

    CameraStartTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.initCamera();
        }
    }
}
