package compress;

import com.telrolia.module_tornezo.api.bean.PublishMediaItem;

/**
 * Result of compressing a picked or recorded video before it is added to an issue.
 */
public interface MediaCompressCallback {
    void onSuccess(PublishMediaItem compressedMediaItem);

    void onFailure();
}
