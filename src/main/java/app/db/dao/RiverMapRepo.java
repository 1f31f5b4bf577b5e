/*
 * Static pass-throughs to the shared AppDatabase's riverMapDao; saveMap always inserts, so maps
 * already stored are changed through updateMap.
 */
package app.db.dao;

import model.RiverMap;

import com.telrolia.module_signin.db.model.AppDatabase;

/**
 * 河道图
 */
public class RiverMapRepo {
    public static RiverMap queryMapByIdid(String idid) {
        return AppDatabase.getInstance().riverMapDao().queryByIdid(idid);
    }

    public static void saveMap(RiverMap map) {
        AppDatabase.getInstance().riverMapDao().insertMap(map);
    }

    public static void updateMap(RiverMap map) {
        AppDatabase.getInstance().riverMapDao().updateMap(map);
    }
}
