package net.progress;

/**
 * Told how far an upload body has been written: bytes so far, the body's length, and whether the
 * last byte has gone.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
