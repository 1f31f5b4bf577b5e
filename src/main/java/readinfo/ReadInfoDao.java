/*
 * Declares lookup of a ReadInfo by org, user and news id, and insertion of one.
 */
package readinfo;

import readinfo.model.ReadInfo;

public interface ReadInfoDao {
    ReadInfo findReadInfo(String orgId, String userId, int newsId);

    void insertReadInfo(ReadInfo readInfo);
}
