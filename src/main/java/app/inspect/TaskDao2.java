/*
 * Declares storage for SnapShot records: insert returning a long, find, update and delete by id,
 * and owner or group listings.
 */
package app.inspect;

import java.util.List;

import com.telrolia.module_tornezo.database.entity.SnapShot;

public interface TaskDao2 {

    long insert(SnapShot snapShot);

    SnapShot findById(String id);

    void deleteById(String id);

    List<SnapShot> findAllByOwner(String owner);

    List<SnapShot> findAllByGroup(String groupId);

    void update(SnapShot snapShot);
}
