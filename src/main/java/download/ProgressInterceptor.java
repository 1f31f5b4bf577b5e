/*
 * Wraps each response body so that reading it through source() goes through a ForwardingSource.
 * The ForwardingSource adds up the bytes and posts the running total and the Content-Length to the
 * listener on the main thread. Progress is reported as the caller reads, not when the response
 * arrives, so nothing is reported until the body is consumed.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp interceptor that reports to listener how much of each response body has been read.
 */
public class ProgressInterceptor implements Interceptor {

    public final DownloadProgressListener listener;

    public ProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Without a listener there is nothing to report, so the response goes back as it came.
        if (body == null || listener == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(body, listener)).build();
    }

    /**
     * Counts the bytes as the caller reads them and posts the count to the main thread.
     */
    public static class ProgressResponseBody extends ResponseBody {
        public final ResponseBody body;
        public final DownloadProgressListener listener;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public BufferedSource source;

        public ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            // Built once and reused, so every read goes through one counter; a new buffer per call
            // would start a fresh count at zero.
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source source) {
            return new ForwardingSource(source) {
                long read = 0;
                boolean finished = false;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // After end-of-body has been reported once, later reads pass through without
                    // posting again.
                    if (finished) {
                        return n;
                    }
                    final long total = contentLength();
                    final boolean done = n == -1;
                    if (!done) {
                        read += n;
                    }
                    finished = done;
                    // 没有长度时只报告完成
                    if (done || total > 0) {
                        // Copied to a final local because the count keeps changing before the
                        // posted runnable runs; for example, reads of 8192 and 4096 bytes of a
                        // 12288-byte body post 8192/12288 and then 12288/12288, and the final -1
                        // read posts 12288/12288 with done true.
                        final long progress = read;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress, total, done);
                            }
                        });
                    }
                    return n;
                }
            };
        }
    }
}
