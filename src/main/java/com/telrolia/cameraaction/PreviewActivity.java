/*
 * Runs a full-screen CameraX screen that shows a live preview, takes a photo on tap or records a
 * video on long press, shows the result, and returns its type and path to the caller on confirm.
 * onCreate finds the views, reads the intent options and asks for permissions. Once permissions
 * are granted, initCamera (through a task posted to the preview view) gets the
 * ProcessCameraProvider, picks a lens and calls rebindUseCases. After that, CaptureLayout
 * callbacks swap the bound capture use case between photo and video. Photos go through focusAt,
 * takePicture and processPhoto; videos go through startVideoRecording and playVideo. An
 * accelerometer listener, registered in onResume and removed in onPause, keeps exifRotation
 * current and rotates the flash and switch buttons; takePicture applies exifRotation to each shot.
 */
package com.telrolia.cameraaction;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.utils.Exif;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.util.concurrent.ListenableFuture;
import com.telrolia.cameraaction.listener.CaptureListener;
import com.telrolia.cameraaction.listener.ReturnListener;
import com.telrolia.cameraaction.listener.TypeListener;
import com.telrolia.cameraaction.util.AngleUtil;
import com.telrolia.cameraaction.util.ImageUtil;
import com.telrolia.cameraaction.widget.CaptureLayout;
import com.telrolia.cameraaction.widget.FocusView;
import com.telrolia.cameraaction.widget.GesturePreviewView;
import com.telrolia.dialog.ConfirmDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PreviewActivity extends AppCompatActivity {


    /**
     * Rebuilt on every rebindUseCases call and kept bound while onRecordStart and onTakePicture
     * swap only the capture use case beside it.
     */
    private Preview preview = null;
    /**
     * Stays null until the first rebindUseCases; onConfigurationChanged reads a non-null value as
     * proof that the camera has been set up.
     */
    @Nullable
    private ImageCapture imageCapture = null;
    @Nullable
    private VideoCapture<Recorder> videoCapture = null;
    /**
     * Set by startVideoRecording; onRecordEnd and onRecordTooShort stop it, and that stop leads to
     * the Finalize event.
     */
    @Nullable
    private Recording recording = null;
    /**
     * Resolved on the first photo and reused for every later one.
     */
    @Nullable
    private File photoDir = null;
    /**
     * Resolved on the first recording and reused for every later one.
     */
    @Nullable
    private File videoDir = null;
    /**
     * Holds the result of the latest bindToLifecycle call; pinch zoom and tap focus check it for
     * null before using it.
     */
    @Nullable
    private Camera camera = null;
    @Nullable
    private ProcessCameraProvider cameraProvider = null;

    /**
     * Path of the newest photo or video, which may be the watermarked output; confirm sends it
     * back through returnResult.
     */
    private String mediaPath;
    private ImageView flashButton;
    private ImageView cameraSwitchButton;
    private ConstraintLayout rootLayout;
    private CaptureLayout captureLayout;
    private GesturePreviewView previewView;
    private FocusView focusView;
    private VideoView videoView;
    private ImageView photoView;
    private static final Double RATIO_4_3 = 4.0 / 3;
    private static final Double RATIO_16_9 = 16.0 / 9;
    /**
     * A CameraX AspectRatio constant, recomputed from the display metrics on every rebind and
     * applied to the preview and both capture builders.
     */
    private int aspectRatio = AspectRatio.RATIO_16_9;
    /**
     * Cycles AUTO, ON, OFF, AUTO through the flash button; it only takes effect when
     * buildImageCapture runs.
     */
    private int flashMode;
    /**
     * Built in rebindUseCases; the mode switches in the capture listener reuse it, so at least one
     * rebind must come before them.
     */
    CameraSelector cameraSelector;
    private int lensFacing;
    /**
     * 0 binds image capture and 1 binds video capture in rebindUseCases. onTakePicture and
     * onRecordStart set it, so a later flash or lens rebind keeps the current mode.
     */
    private int cameraMode = 0;
    /**
     * 0 for a picture and 1 for a video, as passed to returnResult.
     */
    private int mediaType;
    private AnimatorSet rotationAnimator;
    /**
     * Last angle the buttons were animated to, compared with deviceAngle in
     * updateRotationAnimation.
     */
    private int lastAngle;
    private int deviceAngle;
    /**
     * Set just before a too-short recording is stopped, so the later Finalize event skips
     * playback; cleared at each record start.
     */
    private boolean recordTooShort = false;
    private Executor executor = Executors.newCachedThreadPool();
    ListenableFuture<FocusMeteringResult> pendingFocusFuture = null;
    /**
     * BUTTON_STATE_BOTH is also the default read from the launching intent.
     */
    private int buttonState = CaptureLayout.BUTTON_STATE_BOTH;
    /**
     * Replaced by the intent extra, which may be null; processPhoto checks it with
     * TextUtils.isEmpty, so null and empty both mean no watermark.
     */
    private String waterMark = "";
    /**
     * Created in initData and released only in onDestroy; it plays at each photo and at each
     * recording start.
     */
    private MediaActionSound shutterSound;

    private int calculateAspectRatio(int width, int height) {
        // Uses long side over short side, so orientation does not matter; if the short side is 0
        // the ratio is infinite and 16:9 wins.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        // Picks whichever ratio is nearer, and a tie goes to 4:3. For 1080x2340, the ratio is
        // 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so the result is 16:9. For
        // 1200x1600, the ratio is 1.333, so the result is 4:3.
        if (Math.abs(previewRatio - RATIO_4_3) <= Math.abs(previewRatio - RATIO_16_9)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    /**
     * 更新或者设置所有的用例
     */
    @SuppressLint("RestrictedApi")
    private void rebindUseCases() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics are read again on every rebind, so a display change after a rotation or
        // configuration change is picked up.
        previewView.getDisplay().getMetrics(displayMetrics);
        aspectRatio = calculateAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Without a provider nothing can be bound, so the activity shows an error toast and
        // closes.
        if (cameraProvider != null) {
            //镜头选择器,前置、后置
            CameraSelector.Builder cameraSelectorBuilder = new CameraSelector.Builder();
            // lensFacing must name a lens the device has; initCamera picks an available one before
            // the first rebind.
            cameraSelectorBuilder.requireLensFacing(lensFacing);
            cameraSelector = cameraSelectorBuilder.build();
            //预览构建Builder
            Preview.Builder previewBuild = new Preview.Builder();
            previewBuild.setTargetAspectRatio(aspectRatio);
            preview = previewBuild.build();

            // Both capture use cases are rebuilt so they pick up the current aspectRatio, display
            // rotation and flashMode.
            buildImageCapture();
            buildVideoCapture();

            // Everything is unbound first, so at most the preview plus one capture use case is
            // bound; a cameraMode other than 0 or 1 binds nothing and leaves camera as it was.
            cameraProvider.unbindAll();
            if (cameraMode == 0) {
                //拍照
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                // The surface provider is attached after binding, to the new Preview object built
                // above.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
            } else if (cameraMode == 1) {
                //录像
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
            }
        } else {
            Toast.makeText(PreviewActivity.this, "出现异常，请重试！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private String getFileExtension(String url) {
        // Returns the text after the last dot, so "a.b.jpeg" gives "jpeg"; an empty or null input,
        // or one with no dot, gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String ext = "";
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex != -1) {
            ext = url.substring(dotIndex + 1);
        }
        return ext;
    }

    /**
     * 判断是否有后向相机
     * <p>
     * 必须在[cameraProvider]初始化之后调用才有效！
     */
    private boolean hasBackCamera() {
        try {
            // Requires cameraProvider to be set. A CameraInfoUnavailableException is logged and
            // reported as no back camera.
            return cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
        } catch (CameraInfoUnavailableException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否有前向相机
     * <p>
     * 必须在[cameraProvider]初始化之后调用才有效！
     */
    private boolean hasFrontCamera() {
        try {
            // Same as hasBackCamera but for the front lens; an exception also yields false.
            return cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (CameraInfoUnavailableException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 构建拍照用例
     */
    @SuppressLint("RestrictedApi")
    private void buildImageCapture() {
        // The display rotation at build time; takePicture later replaces it with exifRotation just
        // before each shot.
        int rotation = previewView.getDisplay().getRotation();
        Log.d("TAG", "旋转:" + rotation);

        ImageCapture.Builder builder = new ImageCapture.Builder();
        builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
        builder.setTargetAspectRatio(aspectRatio);
        //设置屏幕的显示方向
        builder.setTargetRotation(rotation);
        // Flash mode is fixed into the use case here, which is why the flash button forces a full
        // rebind.
        builder.setFlashMode(flashMode);
        imageCapture = builder.build();
    }

    /**
     * 构建录像用例
     */
    @SuppressLint("RestrictedApi")
    private void buildVideoCapture() {
        int rotation = previewView.getDisplay().getRotation();

        // Uses a Recorder with default settings; startVideoRecording reaches it through
        // getOutput().
        VideoCapture.Builder<Recorder> builder = new VideoCapture.Builder<>(new Recorder.Builder().build());
        builder.setTargetAspectRatio(aspectRatio);
        //设置屏幕的显示方向
        builder.setTargetRotation(rotation);
        videoCapture = builder.build();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // setButtonState also pushes the value into captureLayout, so initView must run before
        // this.
        setButtonState(getIntent().getIntExtra("buttonState", CaptureLayout.BUTTON_STATE_BOTH));
        waterMark = getIntent().getStringExtra("waterMark");
        //Android自带的闪光模式
        flashMode = ImageCapture.FLASH_MODE_AUTO;
        lensFacing = CameraSelector.LENS_FACING_BACK;
        captureLayout.setDuration(15000);
        //设置按钮的功能
        captureLayout.setButtonFeatures(buttonState);
        // The camera is only started from the permission-granted callback, not from here.
        requestPermission();
        shutterSound = new MediaActionSound();
    }

    /**
     * 初始化监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        previewView.setOnPreviewScaleListener(new GesturePreviewView.OnPreviewScaleListener() {
            @Override
            public void onScale(float scale) {
                if (camera == null) {
                    return;
                }
                // Scales relative to the current zoom, so a ratio of 2.0 and a pinch scale of 1.1
                // request 2.2.
                float zoomRatio = camera.getCameraInfo().getZoomState().getValue().getZoomRatio();
                camera.getCameraControl().setZoomRatio(zoomRatio * scale);
            }

        });
        //闪关灯
        flashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Advances one step in the AUTO, ON, OFF cycle and swaps the icon to match.
                if (flashMode == ImageCapture.FLASH_MODE_AUTO) {
                    flashButton.setImageResource(R.drawable.vector_flash_on);
                    flashMode = ImageCapture.FLASH_MODE_ON;
                } else if (flashMode == ImageCapture.FLASH_MODE_ON) {
                    flashButton.setImageResource(R.drawable.vector_flash_off);
                    flashMode = ImageCapture.FLASH_MODE_OFF;
                } else if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                    flashButton.setImageResource(R.drawable.vector_flash_auto);
                    flashMode = ImageCapture.FLASH_MODE_AUTO;
                }
                // Rebinding rebuilds the preview and both capture use cases so the new flash mode
                // takes effect.
                rebindUseCases();
            }
        });
        //相机切换
        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two lenses; the switch button is only shown when both exist.
                if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                    lensFacing = CameraSelector.LENS_FACING_FRONT;
                } else if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    lensFacing = CameraSelector.LENS_FACING_BACK;
                }
                rebindUseCases();
            }
        });
        //用户点击屏幕的区域对焦
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture starts focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN && camera != null) {
                    //聚焦动画
                    focusAt(event.getX(), event.getY(), null);
                }
                // Returning false lets the preview view still handle the events, so pinch zoom
                // keeps working.
                return false;
            }
        });

        //拍摄按钮的监听事件
        captureLayout.setCaptureLisenter(new CaptureListener() {
            /**
             * 放大或缩小会触发
             */
            @Override
            public void onZoom(float currentZoom) {
                Log.d("TAG", "放大录制");
            }

            /**
             * 录制时间小于录制最小时间
             */
            @Override
            @SuppressLint("RestrictedApi")
            public void onRecordTooShort(long time) {
                Log.d("TAG", "录制时间过短:");
                // Must be set before stop(), because the Finalize event that follows checks it to
                // decide whether to play the file.
                recordTooShort = true;
                setFlashVisible(true);
                recording.stop();
                captureLayout.setTextWithAnimation("录制时间过短");
                // Only the capture controls are reset; the live preview stays visible and the
                // flash and switch buttons return through setFlashVisible(true) above.
                captureLayout.resetCaptureLayout();

            }

            /**
             * 开始录制
             */
            @Override
            public void onRecordStart() {
                Log.d("TAG", "开始录制");
                cameraMode = 1;
                // Swaps in video capture only when it is not already bound, keeping the existing
                // preview and the cameraSelector from the last rebind.
                if (!cameraProvider.isBound(videoCapture)) {
                    //解绑拍照用例
                    cameraProvider.unbind(imageCapture);
                    //构建录像
                    buildVideoCapture();
                    //绑定生命周期
                    camera = cameraProvider.bindToLifecycle(PreviewActivity.this, cameraSelector, preview, videoCapture);
                }
                recordTooShort = false;
                // Hides the flash and switch buttons for the whole recording; resetCaptureState or
                // onRecordTooShort shows them again.
                setFlashVisible(false);

                startVideoRecording();
            }

            /**
             * 结束录制
             */
            @SuppressLint("RestrictedApi")
            @Override
            public void onRecordEnd(long time) {
                Log.d("TAG", "结束录制");
                // Stopping makes the recorder emit Finalize, and the handler in
                // startVideoRecording then shows the file.
                recording.stop();
            }

            /**
             * 拍照
             */
            @Override
            public void onTakePicture() {
                cameraMode = 0;
                // Mirrors onRecordStart: it swaps video capture out for a freshly built image
                // capture only when needed.
                if (!cameraProvider.isBound(imageCapture)) {
                    cameraProvider.unbind(videoCapture);
                    buildImageCapture();
                    camera = cameraProvider.bindToLifecycle(PreviewActivity.this, cameraSelector, preview, imageCapture);
                }
                setFlashVisible(false);
                //手动聚焦到中心
                focusAt(previewView.getWidth() / 2f, previewView.getHeight() / 2f, new FocusCallback() {
                    @Override
                    public void onComplete() {
                        takePicture();
                    }
                });
            }
        });

        //按钮的监听事件，确认或者取消
        captureLayout.setTypeLisenter(new TypeListener() {

            /**
             * 确认
             */
            @Override
            public void confirm() {
                // mediaType and mediaPath are the values left by the last processPhoto or
                // playVideo call.
                returnResult(mediaType, mediaPath);
            }

            /**
             * 取消
             */
            @Override
            public void cancel() {
                // Returns to the live preview without sending any result.
                resetCaptureState();
            }
        });

        //返回图标的监听事件
        captureLayout.setReturnClickListener(new ReturnListener() {
            @Override
            public void onReturn() {
                // Closes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();

            }
        });
    }

    private void initView() {
        // Every view lookup lives here, and initData and initListener rely on these fields being
        // set.
        rootLayout = findViewById(R.id.clPreviewRoot);
        captureLayout = findViewById(R.id.captureLayout);
        previewView = findViewById(R.id.viewFinder);
        flashButton = findViewById(R.id.ivFlash);
        cameraSwitchButton = findViewById(R.id.ivCameraSwitch);
        focusView = findViewById(R.id.focusView);
        photoView = findViewById(R.id.photoShow);
        videoView = findViewById(R.id.videoView);
    }

    /**
     * 当前照片的位移是否在竖直方向
     */
    private boolean isPortraitOrientation() {
        // ROTATION_90 and ROTATION_270 count as landscape; before any sensor event exifRotation is
        // 0, which counts as portrait.
        return !(exifRotation == Surface.ROTATION_90 || exifRotation == Surface.ROTATION_270);
    }

    /**
     * 开启录制
     */
    @SuppressLint("RestrictedApi")
    private void startVideoRecording() {

        // Does nothing if the video use case has not been built yet.
        if (videoCapture != null) {
            if (videoDir == null) {
                // Starts from the app's movies folder, then prefers a "videos" folder inside the
                // first external media directory when one exists on API 21 and above.
                videoDir = PreviewActivity.this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    File[] files = this.getExternalMediaDirs();
                    if (files.length > 0) {
                        File mediaDir = new File(files[0], "videos");
                        if (!mediaDir.exists()) {
                            mediaDir.mkdirs();
                        }
                        videoDir = mediaDir;
                    }
                }
            }

            // The name is a timestamp down to milliseconds plus ".mp4", so two recordings started
            // in the same millisecond would get the same name.
            final String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA)
                    .format(System.currentTimeMillis()) + ".mp4";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            File file = new File(videoDir, name);

            // A null videoDir leads to a MediaStore entry described by contentValues; otherwise
            // the recording goes to the file built above.
            androidx.camera.video.PendingRecording pending = videoDir == null ? videoCapture.getOutput().prepareRecording(this, new MediaStoreOutputOptions
                    .Builder(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setContentValues(contentValues)
                    .build()) : videoCapture.getOutput().prepareRecording(this, new FileOutputOptions.Builder(file).build());

            // Audio is recorded too, which is why RECORD_AUDIO is requested. Events arrive on the
            // main thread, and only the Finalize event is acted on.
            recording = pending.withAudioEnabled().start(ContextCompat.getMainExecutor(this), event -> {
                if (!(event instanceof VideoRecordEvent.Finalize)) {
                    return;
                }
                VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
                // On a failed recording, the cause is logged, a toast is shown and the screen
                // returns to the live preview.
                if (finalize.hasError()) {
                    if (finalize.getCause() != null) {
                        finalize.getCause().printStackTrace();
                    }
                    Log.e("TAG", "视频录制失败！" + finalize.getError());
                    Toast.makeText(PreviewActivity.this, "录制失败，请重试！", Toast.LENGTH_SHORT).show();
                    resetCaptureState();
                } else {
                    Log.d("TAG", "视频保存成功！");
                    // A too-short recording is still finalized but never shown.
                    if (!recordTooShort) {
                        playVideo(file);
                    }
                }
            });

            //播放拍照声音
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    /**
     * 聚焦到时调用
     */
    private void focusAt(float surfaceX, float surfaceY, @Nullable FocusCallback callback) {
        // The tap point is in preview-view pixels and is turned into a metering point by the
        // view's factory. camera must be non-null, and each call replaces pendingFocusFuture.
        pendingFocusFuture = camera.getCameraControl().startFocusAndMetering(
                new FocusMeteringAction.Builder(previewView.getMeteringPointFactory().createPoint(surfaceX, surfaceY)).build()
        );
        // Runs on the main thread once the focus future completes, whether it succeeded, failed or
        // was cancelled. With no callback it just hides the focus ring.
        pendingFocusFuture.addListener(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                } else {
                    focusView.setVisibility(View.GONE);
                }
            }
        }, ContextCompat.getMainExecutor(PreviewActivity.this));
        // The ring animation starts at once rather than waiting for focus to finish.
        showFocusAnimation(surfaceX, surfaceY);
    }

    /**
     * 重置捕获状态
     */
    private void resetCaptureState() {
        // Hides both result views and stops playback before showing the preview again; no use
        // cases are rebound here.
        photoView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
        captureLayout.resetCaptureLayout();
        setPreviewVisible(true);
        setFlashVisible(true);
    }


    /**
     * 镜像、旋转、缩放相机的快门文件照片
     *
     * @param mirror       是否镜像
     * @param degree       拍照获取到的旋转角度
     * @param origin       照片格式解码为Bitmap
     * @param dstWidth     目标长度
     * @param dstHeight    目标宽度
     * @param isPortrait   是否是竖屏拍照
     */
    public static Bitmap rotateAndScaleBitmap(boolean mirror, int degree, Bitmap origin,
                                              boolean isPortrait, int dstWidth,
                                              int dstHeight) {
        Matrix matrix = new Matrix();
        // The rotation is applied first and the mirror second. A 4000x3000 image with degree 90
        // comes out 3000x4000, then flipped left to right.
        if (degree != 0) {
            matrix.postRotate(degree);
        }

        if (mirror) {
            matrix.postScale(-1, 1);
        }
        // Filtering is on; origin is not recycled here and stays owned by the caller.
        Bitmap temp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        if (isPortrait) {
            // Portrait shots are scaled to exactly the target size with no aspect-ratio guard;
            // landscape shots keep their full rotated size.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(temp, dstWidth, dstHeight, true);
            // The intermediate bitmap is freed only when scaling produced a new one.
            if (resizeBitmap != temp) temp.recycle();
            return resizeBitmap;
        }
        return temp;
    }

    /**
     * 上一次传感器计算出的角度
     */
    int lastSensorAngle;

    //接重力感应器,监听手机旋转角度
    private SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            float[] values = event.values;
            // Only the x and y components of the accelerometer reading feed the angle.
            int ori = AngleUtil.getSensorAngle(values[0], values[1]); // 计算设备方向，换算成角度
            deviceAngle = ori;
            // Called on every event; updateRotationAnimation returns early itself when the angle
            // is unchanged.
            updateRotationAnimation();
            if (lastSensorAngle != deviceAngle) {
                // Device angles map to Surface rotations with 90 and 270 swapped: 90 gives
                // ROTATION_270 and 270 gives ROTATION_90. Any other angle leaves exifRotation as
                // it is.
                if (deviceAngle == 0) {
                    exifRotation = Surface.ROTATION_0;
                    Log.d("TAG", "角度:" + deviceAngle);
                } else if (deviceAngle == 90) {
                    exifRotation = Surface.ROTATION_270;
                    Log.d("TAG", "角度:" + deviceAngle);
                } else if (deviceAngle == 180) {
                    exifRotation = Surface.ROTATION_180;
                    Log.d("TAG", "角度:" + deviceAngle);
                } else if (deviceAngle == 270) {
                    exifRotation = Surface.ROTATION_90;
                    Log.d("TAG", "角度:" + deviceAngle);
                }
                lastSensorAngle = deviceAngle;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * A Surface.ROTATION_* value; takePicture uses it as the capture's target rotation, and
     * isPortraitOrientation and processPhoto read it.
     */
    private int exifRotation;
    private SensorManager sensorManager = null;

    // 注册
    void registerSensor(Context context) {
        // The SensorManager is looked up once and cached for later register and unregister calls.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        int sensorType = Sensor.TYPE_ACCELEROMETER;
        // Registered from onResume at the normal sensor delay.
        sensorManager
                .registerListener(orientationListener,
                        sensorManager.getDefaultSensor(sensorType),
                        SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 销毁
    void unregisterSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }

        // Called from both onPause and onDestroy.
        sensorManager.unregisterListener(orientationListener);
    }

    private void updateRotationAnimation() {
        float rotateFrom = 0;
        float rotateTo = 0;
        // 根据不同的屏幕方向确认按钮旋转的位置，从而确认位移方向
        if (lastAngle != deviceAngle) {
            if (lastAngle == 0) {
                if (deviceAngle == 90) {
                    rotateFrom = 0f;
                    rotateTo = -90f;

                } else if (deviceAngle == 270) {

                    rotateFrom = 0f;
                    rotateTo = 90f;
                }

            } else if (lastAngle == 90) {
                if (deviceAngle == 180) {

                    rotateFrom = -90f;
                    rotateTo = -180;
                } else {

                    rotateFrom = -90f;
                    rotateTo = deviceAngle == 270 ? 90f : 0f;
                }

            } else if (lastAngle == 180) {
                if (deviceAngle == 90) {

                    rotateFrom = 180;
                    rotateTo = 270;

                } else if (deviceAngle == 270) {

                    rotateFrom = 180;
                    rotateTo = 90;
                } else {

                    rotateFrom = 180;
                    rotateTo = 0;
                }

            } else if (lastAngle == 270) {
                if (deviceAngle == 180) {

                    rotateFrom = 90f;
                    rotateTo = 180;
                } else {

                    rotateFrom = 90f;
                    rotateTo = deviceAngle == 90 ? -90f : 0f;
                }
            }

            ObjectAnimator cameraSwitchButtonAnim = ObjectAnimator.ofFloat(cameraSwitchButton, "rotation", rotateFrom, rotateTo);
            ObjectAnimator flashButtonAnim = ObjectAnimator.ofFloat(flashButton, "rotation", rotateFrom, rotateTo);
            // The flash and switch buttons turn together over 500 ms; the set is kept so
            // cancelRotationAnimation can stop it.
            rotationAnimator = new AnimatorSet();
            rotationAnimator.playTogether(cameraSwitchButtonAnim, flashButtonAnim);
            rotationAnimator.setDuration(500);
            rotationAnimator.start();
            lastAngle = deviceAngle;
        }

    }

    /**
     * 请求权限
     */
    private void requestPermission() {

        // The camera, microphone and storage-read permissions are always requested.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Write access is only requested below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        AndPermission.with(this).runtime().permission(permissions.toArray(new String[0])).onGranted(data -> {
            // The camera start task is posted to the preview view instead of being run inline from
            // the grant callback.
            previewView.post(new CameraStartTask(this));
        }).onDenied(data -> {
            //权限被拒绝
            showPermissionDialog();
        }).start();
    }

    /**
     * Despite its name, this also toggles the switch button, but only when both lenses exist. It
     * needs cameraProvider to be set.
     */
    private void setFlashVisible(boolean visible) {
        flashButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (hasBackCamera() && hasFrontCamera()) {
            cameraSwitchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setPreviewVisible(boolean visible) {
        previewView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化相机。必须在获取相机权限之后调用
     */
    final void initCamera() {
        // The listener runs on the main thread once the provider is ready. It prefers the back
        // lens, then the front one, and closes the activity when neither exists.
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                if (hasBackCamera()) {
                    lensFacing = CameraSelector.LENS_FACING_BACK;
                } else if (hasFrontCamera()) {
                    lensFacing = CameraSelector.LENS_FACING_FRONT;
                } else {
                    Toast.makeText(PreviewActivity.this, "请检查您的手机摄像头是否正常！", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The switch button is shown only when both lenses exist.
                if (hasBackCamera() && hasFrontCamera()) {
                    cameraSwitchButton.setVisibility(View.VISIBLE);
                } else {
                    cameraSwitchButton.setVisibility(View.GONE);
                }
                rebindUseCases();
            } catch (Exception e) {
                // Any failure while getting the provider or binding is only logged, and the screen
                // stays without a camera.
                e.printStackTrace();
            }

        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * 处理拍摄的图片
     */
    @SuppressLint("RestrictedApi")
    private void processPhoto(File photo) {
        // Reads back the EXIF rotation and mirror flag that CameraX wrote when saving, applies
        // them to the decoded image, then writes the result over the file or as a watermarked
        // copy.
        mediaPath = photo.getPath();
        if (!TextUtils.isEmpty(mediaPath)) {
            try {
                final Exif exifInterface = Exif.createFromFileString(mediaPath);
                Bitmap temp = BitmapFactory.decodeFile(mediaPath);
                Log.d("TAG", "照片旋转角度:" + exifInterface.getRotation() + "," + exifInterface.isFlippedHorizontally());
                //照片旋转、镜像
                Bitmap newPhoto = rotateAndScaleBitmap(exifInterface.isFlippedHorizontally(), exifInterface.getRotation(), temp,
                        isPortraitOrientation(), previewView.getWidth(), previewView.getHeight());

                //设置水印
                if (!TextUtils.isEmpty(waterMark)) {
                    // addWatermark returns the path of its output, which becomes the path sent
                    // back on confirm; its size argument differs between portrait and landscape.
                    mediaPath = ImageUtil.addWatermark(this, newPhoto, photo.getPath(), waterMark, isPortraitOrientation() ? 15 : 60, Color.WHITE, ImageUtil.Position.BOTTOM_CENTER, 0, 150);
                } else {
                    // Without a watermark, the corrected bitmap overwrites the captured file in
                    // place.
                    ImageUtil.saveBitmap(newPhoto, photo.getPath());
                }
                mediaType = 0;
                captureLayout.onPictureTaken();
                setPreviewVisible(false);
                focusView.setVisibility(View.GONE);
                final RequestOptions requestOption = new RequestOptions().
                        override(previewView.getWidth(), previewView.getHeight()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
                photoView.setVisibility(View.VISIBLE);
                // The photo is decoded again from mediaPath, so the preview shows the saved
                // result, watermark included.
                photoView.setImageBitmap(BitmapFactory.decodeFile(mediaPath));
                captureLayout.showTypeButtons();
                // Before Android 7 a new-picture broadcast is also sent; the media scan below runs
                // on every version, with the MIME type guessed from the extension.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    //对照片进行扫描操作（告知图片库有新的图片，进行刷新）
                    sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", Uri.fromFile(new File(mediaPath))));
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(mediaPath));
                Log.d("TAG", "图片格式:" + mimeType + "," + getFileExtension(mediaPath) + "," + mediaPath);
                MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{mediaPath}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("TAG", "照片通知图库刷新完成！" + path + "," + uri);
                    }
                });
            } catch (Exception e) {
                // Any failure while processing shows a toast and returns to the live preview.
                e.printStackTrace();
                Toast.makeText(PreviewActivity.this, "拍照失败，请重试！", Toast.LENGTH_SHORT).show();
                resetCaptureState();
            }
        }
    }

    private void showPermissionDialog() {
        // The cancel button closes the activity; the other opens this app's settings page and
        // leaves the activity open.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage("请在“设置-应用管理-应用权限”选项中，允许访问相机");
        dialog.setButtonTexts("取消", "去设置");
        dialog.setOnButtonClickListeners(view -> {
            dialog.dismiss();
            finish();
        }, view -> {
            dialog.dismiss();
            openAppSettings();
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 播放视频
     */
    private void playVideo(File file) {
        mediaType = 1;
        mediaPath = file.getPath();
        setPreviewVisible(false);
        videoView.setVisibility(View.VISIBLE);
        // The rotation is reset to 0 before playback starts.
        videoView.setVideoPath(file.getPath());
        videoView.setRotation(0f);
        videoView.start();
        // Restarts from the beginning on completion, so the clip loops until resetCaptureState
        // stops it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(@NonNull MediaPlayer mp) {
                mp.seekTo(0);
                mp.start();
            }
        });
        captureLayout.showTypeButtons();

        // The MIME type comes from the file extension, as in processPhoto, so the gallery can pick
        // up the new video.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(mediaPath));
        Log.d("TAG", "视频格式:" + mimeType + "," + getFileExtension(mediaPath) + "," + mediaPath);
        MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{mediaPath}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.d("TAG", "照片通知图库刷新完成！" + path + "," + uri);
            }
        });
    }

    /**
     * 取消旋转动画
     */
    private void cancelRotationAnimation() {
        // Stops any running button animation and puts both buttons back at 0 degrees.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        cameraSwitchButton.setRotation(0);
        flashButton.setRotation(0);
    }

    /**
     * 拍摄照片
     */
    private void takePicture() {
        if (imageCapture != null) {
            // Starts from the app's pictures folder, then prefers a "pictures" folder inside the
            // first external media directory when one exists on API 21 and above.
            if (photoDir == null) {
                photoDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    File[] files = this.getExternalMediaDirs();
                    if (files.length > 0) {
                        File mediaDir = new File(files[0], "pictures");
                        if (!mediaDir.exists()) {
                            mediaDir.mkdirs();
                        }
                        photoDir = mediaDir;
                    }
                }
            }

            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            //前置镜像
            metadata.setReversedHorizontal(lensFacing == CameraSelector.LENS_FACING_FRONT);
            Log.d("TAG", "镜像图片:" + metadata.isReversedHorizontal());

            File file = new File(photoDir,
                    new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA)
                            .format(System.currentTimeMillis()) + ".jpeg");
            ImageCapture.OutputFileOptions outputOptions;
            // A null photoDir leads to a MediaStore entry; otherwise the shot is written to the
            // timestamped file above, with the metadata attached.
            if (photoDir != null) {
                ImageCapture.OutputFileOptions.Builder builder = new ImageCapture.OutputFileOptions.Builder(file);
                builder.setMetadata(metadata);
                outputOptions = builder.build();
            } else {
                final String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA)
                        .format(System.currentTimeMillis()) + ".jpeg";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                outputOptions = new ImageCapture.OutputFileOptions.Builder(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build();
            }

            Log.d("TAG", "" + outputOptions);
            Log.d("TAG", "更新角度:" + exifRotation);
            // Applied just before each shot, so the saved EXIF rotation follows the sensor-derived
            // device angle rather than the display rotation.
            imageCapture.setTargetRotation((exifRotation));
            imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {

                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                    Log.d("TAG", "拍照完成:" + (output.getSavedUri() != null ? output.getSavedUri() : null));
                    // The callback runs on the main thread, and processing reads the local file
                    // built above.
                    processPhoto(file);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    exception.printStackTrace();
                    Log.d("TAG", "拍照错误:" + exception);
                    Toast.makeText(PreviewActivity.this, "拍照失败，请重试！", Toast.LENGTH_SHORT).show();
                    // Only the capture controls are reset; the preview stays on screen.
                    captureLayout.resetCaptureLayout();
                }
            });

            //播放拍照声音
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }

    }

    /***
     * 跳转到设置页面
     */
    public void openAppSettings() {
        // Opens this package's app-details settings page in a new task; any launch failure is
        // logged.
        if (!TextUtils.isEmpty(getPackageName())) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 聚焦动画
     */
    public boolean showFocusAnimation(float x, float y) {
        int heightPixels = captureLayout.getTop();
        // Taps at or below the top of the capture layout get no ring, and the method returns
        // false.
        if (y > heightPixels) {
            return false;
        }
        focusView.setVisibility(View.VISIBLE);
        float focusLeft = x;
        float focusTop = y;
        // Clamps the ring centre so the ring stays inside the preview horizontally and above the
        // capture layout. For example, with a 100 px ring, a tap at x=20 moves the centre to 50,
        // so setX gets 0. The vertical clamp uses the ring's width for both bounds.
        if (focusLeft < (focusView.getWidth() / 2)) {
            focusLeft = focusView.getWidth() / 2;
        }

        if (focusLeft > (previewView.getWidth() - focusView.getWidth() / 2)) {
            focusLeft = previewView.getWidth() - focusView.getWidth() / 2;
        }

        if (focusTop < (focusView.getWidth() / 2)) {
            focusTop = focusView.getWidth() / 2;
        }

        if (focusTop > (heightPixels - focusView.getWidth() / 2)) {
            focusTop = heightPixels - focusView.getWidth() / 2;
        }

        focusView.setX(focusLeft - (focusView.getWidth() / 2));
        focusView.setY(focusTop - (focusView.getHeight() / 2));

        ObjectAnimator animX = ObjectAnimator.ofFloat(focusView,
                "scaleX", 1, 0.6f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(focusView,
                "scaleY", 1, 0.6f);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(focusView,
                "alpha", 1.0f, 0.4f, 1.0f, 0.4f, 1.0f, 0.4f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        //缩放同时播放，之后闪烁
        set.play(animX).with(animY).before(alphaAnim);
        set.setDuration(400);
        set.start();
        return true;
    }

    /**
     * @param type 0=图片  1=视频
     * @param path 图片/视频 路径
     */
    public void returnResult(int type, String path) {
        // The caller reads "type" (0 for a picture, 1 for a video) and "path", with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While a result is shown, back discards it and returns to the live preview instead of
        // leaving.
        if (photoView.getVisibility() == View.VISIBLE || videoView.getVisibility() == View.VISIBLE) {
            resetCaptureState();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 配置变化时重新绑定用例
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d("TAG", "配置变化:" + newConfig.orientation);
        //取消旋转按钮动画
        cancelRotationAnimation();
        // Rebinds only after the camera has been set up, because imageCapture is first assigned
        // inside rebindUseCases.
        if (imageCapture != null) {
            rebindUseCases();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The order matters: initData and initListener use views that initView finds.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        // The sensor listener is unregistered in onPause and here, and the shutter sound is
        // released only here, so it lives for the whole activity.
        super.onDestroy();
        unregisterSensor(PreviewActivity.this);
        videoView.stopPlayback();
        shutterSound.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive full-screen flags are applied 100 ms after resume, posted on the root layout.
        rootLayout.postDelayed(() -> rootLayout.setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )), 100);
        // 注册重力感应器,监听屏幕旋转
        registerSensor(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSensor(PreviewActivity.this);
    }

    /**
     * Stores the state and applies it to the capture layout at once; captureLayout must already be
     * found.
     */
    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
        captureLayout.setButtonFeatures(buttonState);
    }

    /**
     * focusAt invokes this on the main thread once its focus request completes, whatever the
     * outcome.
     */
    interface FocusCallback {
        void onComplete();
    }
}
