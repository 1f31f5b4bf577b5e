/*
 * Static wrappers that get the shared database from AppDatabase.getInstance() on each call and
 * pass their arguments unchanged to the DAO that getFileDao() returns. Callers need no DAO
 * reference, and results and exceptions come straight back to them.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.InspectItem;

public class FileDaoAccess {

    public static void deleteByRelateId(String relateId) {
        AppDatabase.getInstance().getFileDao().deleteByRelateId(relateId);
    }
    public static List<InspectItem> findByRelateId(String relateId) {
        return AppDatabase.getInstance().getFileDao().findByRelateId(relateId);
    }
    public static List<InspectItem> findByInspectId(String inspectId) {
        return AppDatabase.getInstance().getFileDao().findByInspectId(inspectId);
    }

    public static long insert(InspectItem item) {
        return AppDatabase.getInstance().getFileDao().insert(item);
    }

    public static void updateUrl(String url, String path) {
        AppDatabase.getInstance().getFileDao().updateUrl(url, path);
    }
}
