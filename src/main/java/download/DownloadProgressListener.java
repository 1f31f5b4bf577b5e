package download;

/**
 * Progress of a download: progress bytes read so far of total (the Content-Length, -1 when the
 * server gives none); done is true once, when the body has been read to its end. Called on the
 * main thread.
 */
public interface DownloadProgressListener {

    void onProgress(long progress, long total, boolean done);
}
