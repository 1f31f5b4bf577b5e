/*
 * Wraps a RequestBody so that an upload reports its progress. writeTo passes the wrapped body's
 * bytes through a counting ForwardingSink. contentType and contentLength are forwarded unchanged,
 * so the request headers match the wrapped body.
 */
package net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that writes the wrapped body and reports each written chunk to the listener
 * (none when the listener is null).
 */
public class UploadProgressBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public UploadProgressBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counts only after the write succeeds, so a failed chunk throws before written
                // grows and reports no progress.
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, length, written == length);
                }
            }
        });
        body.writeTo(counting);
        // Flushes the extra buffer so the last bytes reach sink, and the final callback fires,
        // before writeTo returns.
        counting.flush();
    }
}
