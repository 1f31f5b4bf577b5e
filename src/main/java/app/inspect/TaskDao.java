/*
 * Declares the task storage operations: an insert that returns an id, lookup by code or by id, and
 * update.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.entity.Task;

public interface TaskDao {

    long insert(Task data);

    Task findByCode(String taskCode);

    void update(Task task);

    Task findById(String inspectId);
}
