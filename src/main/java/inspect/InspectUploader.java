package inspect;

import androidx.fragment.app.FragmentManager;

import core.TrajectoryUploader;

/**
 * Uploads a cached inspection patrol (module_ytinspect CacheDetailActivity) as the patrol screen
 * uploads a finished one (TrajectoryUploader): its track's waiting stretches go to the server,
 * then its issues, then its record is marked uploaded, so that DeleteService sends its info and removes it.
 */
public class InspectUploader extends TrajectoryUploader {

    public interface UploadListener {
        void onLoading();

        void onUploadSuccess();

        void onError(Throwable throwable);
    }

    public void upload(String localInspectId, FragmentManager fragmentManager, UploadListener listener) {
        start(localInspectId, fragmentManager, new Callback() {
            @Override
            public void showProgress() {
                listener.onLoading();
            }

            @Override
            public void onUploadSuccess() {
                listener.onUploadSuccess();
            }

            @Override
            public void showError(Throwable throwable) {
                listener.onError(throwable);
            }
        });
    }
}
