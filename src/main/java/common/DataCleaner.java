package common;

import java.io.File;

import app.common2.AppContext;

/**
 * Deletes the files the signed-in user left on the device: downloads, compressed media and the
 * HTTP cache. Logout runs clearAll on a pool thread. The directories themselves stay.
 */
public class DataCleaner {

    public static volatile DataCleaner instance;

    public static DataCleaner getInstance() {
        if (instance == null) {
            synchronized (DataCleaner.class) {
                if (instance == null) {
                    instance = new DataCleaner();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        // Each directory is tried on its own, so one that cannot be resolved does not stop the rest.
        try {
            clearDir(new File(AppContext.getDownloadDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            clearDir(new File(AppContext.getCompressDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            clearDir(new File(AppContext.getExternalDownloadDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            clearDir(new File(AppContext.getHttpCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }
}
