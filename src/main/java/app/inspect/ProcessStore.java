package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import com.telrolia.module_tornezo.database.entity.Task;

/**
 * 处理记录存储
 */

public class ProcessStore {

    /**
     * 通过 id 查询处理记录
     *
     * @param id 处理记录 id
     */
    public static Task findProcessById(String id) {
        // Returns null when no record has this id.
        return AppDatabase.getInstance().getTaskDao().findById(id);
    }

    /**
     * 通过问题 id 查询处理记录
     *
     * @param conferenceId 问题 id
     */
    public static Task findProcessByIssueId(String conferenceId) {
        // Returns a single record even when several share the issue id, or null when there is
        // none.
        return AppDatabase.getInstance().getTaskDao().findByCode(conferenceId);
    }


    /**
     * 存储处理记录
     *
     * @param task 处理记录
     */
    public static long insertProcess(Task task) {
        // The value returned is the SQLite row id, not task.id.
        return AppDatabase.getInstance().getTaskDao().insert(task);
    }

    /**
     * 删除处理记录及所有相关联附件记录
     *
     * @param task 处理记录
     */
    public static void deleteProcess(Task task) {
        //删除处理记录
        AppDatabase.getInstance().getTaskDao().update(task);
        //删除所有相关联附件记录
        FileDaoAccess.deleteByRelateId(task.id);
    }


    /**
     * 通过处理记录 id 删除处理记录及所有相关联附件记录
     *
     * @param id 处理记录 id
     */
    public static void deleteProcessById(String id) {
        Task task = findProcessById(id);
        if(task ==null)return;
        deleteProcess(task);
    }

    /**
     * 通过问题id 删除处理记录及所有相关联附件记录
     *
     * @param id 问题 id
     */
    public static void deleteProcessByIssueId(String id) {
        Task task = findProcessByIssueId(id);
        // When the issue has no record, nothing is deleted, attachment records included.
        if(task ==null)return;
        deleteProcess(task);
    }

}
