/*
 * compress calls onStart on the caller's thread. A worker thread then runs remux, deletes the
 * destination if it fails or throws, and posts onSuccess or onFailure through a main-looper
 * handler. remux maps each audio or video track of the source to a muxer track and copies samples
 * in extractor order. It posts a progress value per sample when a duration is known.
 */
package com.telrolia.videocompress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Prepares a recorded or picked video for upload: its video and audio tracks are written into a
 * new MP4 file at the given path, without the other tracks and metadata of the source (the
 * samples are copied, not re-encoded). Runs on its own thread; the listener is called on the main
 * thread. The callers only need a playable file back: on failure they keep the original.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFailure();

        void onProgress(float percent);
    }

    public static void compress(Context context, final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Any exception from extracting or muxing is reported as a failure rather than
                    // thrown out of the thread.
                    ok = remux(srcPath, destPath, listener, main);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                if (!ok) {
                    // Removes a partly written or empty output; if no file was created, the delete
                    // simply returns false.
                    new File(destPath).delete();
                }
                // A final copy for the anonymous Runnable to capture.
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    private static boolean remux(String srcPath, String destPath, final CompressListener listener, Handler main) throws Exception {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            int count = extractor.getTrackCount();
            // Maps each source track index to its muxer track index, with -1 for tracks not
            // copied. Only selected tracks yield samples, so -1 never reaches writeSampleData.
            int[] targets = new int[count];
            long duration = 0;
            boolean any = false;
            // Created before the scan, so the output file exists even when no track qualifies; the
            // caller then deletes it.
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                targets[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    targets[i] = muxer.addTrack(format);
                    any = true;
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The longest track duration, in microseconds, is the base for progress.
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            if (!any) {
                return false;
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int track = extractor.getSampleTrackIndex();
                // -1 means no sample is left in any selected track.
                if (track < 0) {
                    break;
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag carries over, as the key-frame flag the muxer understands.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(targets[track], buffer, info);
                if (duration > 0) {
                    // For a 10,000,000 us duration, a sample at 2,500,000 us posts 25.0. Samples
                    // past the duration are capped at 100.
                    final float percent = Math.min(100f, info.presentationTimeUs * 100f / duration);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
                extractor.advance();
            }
            muxer.stop();
            // An output of zero bytes counts as a failure.
            return dest.length() > 0;
        } finally {
            // Runs on every exit, including the early return with no tracks. A failing muxer
            // release is swallowed so it cannot replace the result or the exception.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
