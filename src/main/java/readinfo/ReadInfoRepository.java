/*
 * Static facade that gets the ReadInfo DAO from the AppDatabase singleton on each call and runs it
 * synchronously on the caller's thread.
 */
package readinfo;

import com.telrolia.module_hezhangmainpage.database.AppDatabase;

import readinfo.model.ReadInfo;

public class ReadInfoRepository {

    public static ReadInfo findReadInfo(String orgId, String userId, int newsId) {
        return AppDatabase.getInstance().readInfoDao().findReadInfo(orgId, userId, newsId);
    }

    public static void insertReadInfo(ReadInfo readInfo) {
        AppDatabase.getInstance().readInfoDao().insertReadInfo(readInfo);
    }
}
