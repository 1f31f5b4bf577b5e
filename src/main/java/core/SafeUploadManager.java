package core;

import android.content.Intent;

import com.telrolia.module_ytinspect.service.TrajectoryUploadService;

import app.common2.AppContext;

/**
 * Keeps a patrol's track going to the server while the patrol runs: start() starts
 * TrajectoryUploadService, which uploads the stretches every five minutes; stop() ends it.
 */
public class SafeUploadManager {
    private static final SafeUploadManager INSTANCE = new SafeUploadManager();

    public static SafeUploadManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        AppContext.get().startService(new Intent(AppContext.get(), TrajectoryUploadService.class));
    }

    public void stop() {
        AppContext.get().stopService(new Intent(AppContext.get(), TrajectoryUploadService.class));
    }
}
