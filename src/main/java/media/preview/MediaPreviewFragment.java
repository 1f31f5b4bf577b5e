/*
 * Shows one photo or video full screen as a pager page. onCreateView inflates the layout, finds
 * the save button and calls setupMedia, which reads the path, thumbnail, type and flags from the
 * arguments and adds either a zoomable image view or a video player, chosen by file extension.
 * Remote videos play through a local caching proxy, with a cache listener keyed by the path that
 * is registered in createVideoView and removed in onDestroyView or by the listener itself. The
 * save button reloads the image as a bitmap and writes it to a download directory and the system
 * gallery. Visibility hints from the pager decide whether a video starts on creation, and they
 * switch the activity to immersive mode.
 */
package media.preview;

import cn.jzvd.JZUtils;

import com.bumptech.glide.load.engine.GlideException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.BaseMvpFragment;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import app.common2.AppContext;
import app.common2.DisplayUtils;
import app.common2.ImageCacheProvider;
import common.LocalVideoHelper;

import cn.jzvd.JzvdStd;

import com.telrolia.ecloudbase.R;
import com.telrolia.widget.image.PhotoView;
import com.telrolia.widget.view.AlphaImageButton;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DataSource;

import app.threadpool.ThreadPoolManager;

import util.DensityUtils;
import utils.FileUtils;
import util.PathUtils;
import util.ThumbnailEncoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.WeakReference;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

/**
 * 媒体文件预览（照片，视频）单独页面
 */
public class MediaPreviewFragment extends BaseMvpFragment {

    /**
     * Read from the arguments in setupMedia; a video starts at creation only when both this and
     * userVisible are true.
     */
    public boolean autoPlay = false;
    public boolean showSaveBtn = false;//显示保存到本地的按钮
    public AlphaImageButton saveButton;
    public JzvdStd videoPlayer;

    public final HttpProxyCacheServer downloader = ImageCacheProvider.getImageCache();
    /**
     * Holds the fragment weakly, so registering this listener with the cache server does not by
     * itself keep the fragment reachable.
     */
    public final DownloadCallback downloadListener = new DownloadCallback(new WeakReference<>(MediaPreviewFragment.this));
    /**
     * Set from the arguments; it is also the key under which the cache listener is registered and
     * unregistered.
     */
    public String path = "";

    public static class DownloadCallback implements CacheListener {
        public final WeakReference<MediaPreviewFragment> activity;

        public DownloadCallback(WeakReference<MediaPreviewFragment> activity) {
            this.activity = activity;
        }

        @Override
        public void onCacheAvailable(File file, String remoteAddress, int stateCode) {
            // Only state code -100 is handled: if the fragment is still alive, its path is passed
            // to getProxyUrl again and this listener is unregistered for that path. Every other
            // code is ignored.
            switch (stateCode) {
                case -100:
                    MediaPreviewFragment mediaPreviewFragment = activity.get();
                    if (mediaPreviewFragment != null) {
                        getDownloader(mediaPreviewFragment).getProxyUrl(getPath(mediaPreviewFragment));
                        getDownloader(mediaPreviewFragment).unregisterCacheListener(getDownloadListener(mediaPreviewFragment), getPath(mediaPreviewFragment));
                    }
                    break;
            }
        }
    }

    /**
     * Static accessors that the nested listener and the anonymous classes use to reach the
     * fragment's fields.
     */
    public static String getPath(MediaPreviewFragment mediaPreviewFragment) {
        return mediaPreviewFragment.path;
    }

    public static DownloadCallback getDownloadListener(MediaPreviewFragment mediaPreviewFragment) {
        return mediaPreviewFragment.downloadListener;
    }

    public static void saveImage(MediaPreviewFragment mediaPreviewFragment, String imgUrl) {
        mediaPreviewFragment.saveImageToGallery(imgUrl);
    }

    public static JzvdStd getVideoPlayer(MediaPreviewFragment playbackFragment) {
        return playbackFragment.videoPlayer;
    }

    public static HttpProxyCacheServer getDownloader(MediaPreviewFragment playbackFragment) {
        return playbackFragment.downloader;
    }

    public final View createImageView(final Context context, String path) {
        final PhotoView photoView = new PhotoView(context);
        photoView.setAdjustViewBounds(false);
        // Tapping the photo closes the hosting activity, if there is one.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (null != activity) {
                    activity.finish();
                }
            }
        });
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.enable();
        Glide.with(context)
                .load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                // Drawables that are not a BitmapDrawable keep the view's default scale type.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    // The image is scaled to screen width to find its displayed height. On a
                    // 1080x1920 screen, a 1000x3000 bitmap gives scale 1.08 and height 3240, so
                    // the branch below picks FIT_START. A 2000x1000 bitmap is wider than it is
                    // tall, so it gets CENTER_INSIDE.
                    float scale = DensityUtils.getScreenWidth(context) / (float) bitmap.getWidth();
                    float realHeight = bitmap.getHeight() * scale;
                    int mapHeight = DensityUtils.getScreenHeight(context);
                    // tall images that overflow the screen are aligned to the top
                    if (bitmap.getWidth() <= bitmap.getHeight() && realHeight >= mapHeight) {
                        photoView.setScaleType(ImageView.ScaleType.FIT_START);
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }
                // Returning false in both callbacks lets Glide go on to set the drawable, or its
                // error handling, on the view itself.
                return false;
            }
        }).into(photoView);
        return photoView;
    }

    public final View createVideoView(final Context context, String url, final String defaultPicUrl) {
        videoPlayer = new JzvdStd(context);
        // The scheme check is case-sensitive; anything else is treated as a local file path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The listener is keyed by the path field, not by url, so setupMedia must have set
            // path first. The player then receives the proxy URL instead of the remote one.
            downloader.registerCacheListener(downloadListener, path);
            url = downloader.getProxyUrl(url);
            Glide.with(context).load(defaultPicUrl).into(videoPlayer.posterImageView);
        } else {
            final String filePath = url;
            // Local files are prepared off the main thread, and only afterwards is the poster load
            // posted back to the main looper, where Glide's into must run.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LocalVideoHelper.prepare(filePath);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(defaultPicUrl).into(getVideoPlayer(MediaPreviewFragment.this).posterImageView);
                        }
                    });
                }
            });
        }

        // Resets the start offset and clears any progress saved for this url before setUp.
        videoPlayer.seekToInAdvance = 0L;

        JZUtils.clearSavedProgress(context, url);

        videoPlayer.setUp(url, "", 0);

        // Auto-play happens only here, so a visibility hint that arrives after the view is created
        // does not start the video.
        if (autoPlay && userVisible) {
            videoPlayer.startVideo();
        }
        return videoPlayer;
    }

    public final void setupMedia(ViewGroup container) {
        Bundle bundle = getArguments();
        // Without arguments, nothing is added to the container and the save button keeps its
        // layout visibility.
        if (null == bundle) {
            return;
        }
        showSaveBtn = bundle.getBoolean("showSaveBtn", false);
        autoPlay = bundle.getBoolean("autoPlay", false);
        path = bundle.getString("path", "");
        final String thumb = bundle.getString("thumb");
        String type = bundle.getString("type", "");

        // Normalises the type to a dot-prefixed extension so isVideoPath can match it: "mp4"
        // becomes ".mp4", and an empty type becomes ".", which matches no video extension.
        if (!type.startsWith(".")) {
            type = "." + type;
        }

        // saveButton must already be assigned, as onCreateView does before calling this. Either
        // the path or the type can mark the media as video.
        if (isVideoPath(path) || isVideoPath(type)) {
            saveButton.setVisibility(View.GONE);
            container.addView(createVideoView(container.getContext(), path, thumb));
        } else {
            if (showSaveBtn) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
            // The image goes in at index 0 so it is drawn beneath the layout's other children,
            // such as the save button; the video view is appended instead.
            container.addView(createImageView(container.getContext(), path), 0);
        }
    }

    /**
     * Matching is case-sensitive, so ".MP4" is not treated as video.
     */
    public final boolean isVideoPath(String path) {
        return path.endsWith(".mp4") ||
                path.endsWith(".3gp") ||
                path.endsWith(".avi") ||
                path.endsWith(".flv") ||
                path.endsWith(".rmvb") ||
                path.endsWith(".mkv") ||
                path.endsWith(".m4v") ||
                path.endsWith(".mov") ||
                path.endsWith(".wmv");
    }

    /**
     * 保存图片
     *
     * @param path 图片路径
     */
    public final void saveImageToGallery(final String path) {
        // Loads the path as a bitmap, re-encodes it with ThumbnailEncoder, writes it under the
        // ec_download directory, inserts it into the MediaStore image collection and broadcasts a
        // media scan for the file. A load failure or any exception shows the R.string.n toast;
        // success shows R.string.o.
        Glide.with(MediaPreviewFragment.this)
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        showToast(getString(R.string.n));
                    }

                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> subscriber) {
                        // Save the resource to disk
                        final File tempFile = new File(PathUtils.getDirectory(AppContext.get(), "ec_download/", true),
                                FileUtils.getFileName(path) + FileUtils.getFileExtension(path));
                        try {
                            FileUtils.writeStreamToFile(new ByteArrayInputStream(ThumbnailEncoder.getInstance().encode(resource)), tempFile);
                            //把此图片插入到系统图库
                            MediaStore.Images.Media.insertImage(AppContext.get().getContentResolver(),
                                    tempFile.getAbsolutePath(), tempFile.getName(), null);
                            //通知图库更新
                            AppContext.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(tempFile)));
                            showToast(getString(R.string.o));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.n));
                        }
                    }
                });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent. The button must be found before setupMedia runs, because
        // setupMedia sets its visibility.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.m, null, false);
        saveButton = rootView.findViewById(R.id.d);
        setupMedia(rootView);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever path the arguments gave; for video the button is hidden by
                // setupMedia.
                saveImage(MediaPreviewFragment.this, getPath(MediaPreviewFragment.this));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same path key used at registration. An empty path never reaches the
        // remote branch, so nothing was registered for it.
        if (!TextUtils.isEmpty(path)) {
            downloader.unregisterCacheListener(downloadListener, path);
        }
    }

    /**
     * Updated by setUserVisibleHint and read by createVideoView to gate auto-play.
     */
    public boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Immersive mode is applied only when the page becomes visible and the activity is not
        // finishing.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    DisplayUtils.INSTANCE.setImmersive(activity);
                }
            }
        }
    }
}
