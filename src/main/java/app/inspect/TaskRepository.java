/*
 * Static helpers for inspection tasks (InspectRecord) built on the shared AppDatabase, pulling in
 * issue, snapshot and trajectory helpers where a task's data spans several stores. "Today" is
 * bounded with ServerTime rather than only the device clock. refreshTaskStatus rewrites each of
 * today's tasks' endTime from its trajectory data. Writes come in three forms: a plain update, a
 * delete-then-insert replace in one transaction, and a synchronized update-or-insert.
 */
package app.inspect;

import com.telrolia.module_tornezo.database.AppDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.river.track.ServerTime;
import app.util.DateUtils;
import com.telrolia.module_tornezo.database.entity.InspectRecord;
import com.telrolia.module_tornezo.database.entity.InspectRecord2;

public class TaskRepository {
    public static void deleteTask(final InspectRecord record) {
        // Deletes the record and the issues, snapshots and trajectories keyed by its local id,
        // all inside one runInTransaction call.
        AppDatabase.getInstance().runInTransaction(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance().getInspectRecordDao().delete(record);
                // Child rows are removed by record.id rather than by the entity, so the record
                // passed in must carry its id.
                IssueRepository.deleteByInspectId(record.id);
                SnapshotHelper.deleteAllByInspect(record.id);
                TrajectoryUtils.deleteTrajectories(record.id);

            }
        });

    }

    /**
     * One row of listTaskSummaries: itemCount counts every issue of the task, while reportCount
     * counts only those matched by findByInspectIdAndProcessTypes.
     */
    public static class TaskSummary {
        public InspectRecord task;
        public int itemCount;
        public int reportCount;
    }

    /**
     * Returns false only when today has no tasks; otherwise each task gets endTime set to the time
     * of the last point of its last trajectory, or to startTime when there is no trajectory, the
     * path is not a JSON array, or its last element is not an object.
     */
    public static boolean refreshTaskStatus(String orgId, String userId) {
        List<InspectRecord> tasks = listTodayTasks(orgId, userId);
        if (tasks.size() == 0) {
            return false;
        }
        for (InspectRecord task : tasks) {
            List<InspectRecord2> trajectories = TrajectoryUtils.loadByInspectId(task.id);
            if (trajectories.size() == 0) {
                task.endTime = task.startTime;
                TaskRepository.updateTask(task);
            } else {
                // The last trajectory in the returned list is taken as the latest one.
                InspectRecord2 trajectory = trajectories.get(trajectories.size() - 1);
                JSONArray locs = null;
                try {
                    locs = new JSONArray(trajectory.path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (locs == null) {

                    task.endTime = task.startTime;
                    TaskRepository.updateTask(task);

                } else {
                    // On an empty array the index is -1 and optJSONObject yields null, so this
                    // also covers a trajectory with no points.
                    JSONObject loc = locs.optJSONObject(locs.length() - 1);
                    if (loc == null) {
                        task.endTime = task.startTime;
                    } else {
                        // The point's "time" text is parsed to epoch millis, with the current
                        // server time passed as parseDate's third argument.
                        task.endTime = DateUtils.parseDate(loc.optString("time"), null, new Date(ServerTime.currentTime())).getTime();
                    }

                    TaskRepository.updateTask(task);


                }
            }
        }
        return true;
    }

    // 获取所有任务以及每个任务对应的事项数量和上报数量
    public static List<TaskSummary> listTaskSummaries(String orgId, String userId) {
        // A null or empty task list from the DAO yields an empty list, not null; each task costs
        // two further issue queries.
        List<TaskSummary> summaries = new ArrayList<>();
        List<InspectRecord> tasks = AppDatabase.getInstance().getInspectRecordDao().findByInspectAndKey(orgId, userId);
        if (tasks != null && tasks.size() != 0) {
            for (InspectRecord task : tasks) {
                TaskSummary summary = new TaskSummary();
                summary.task = task;
                summary.itemCount = IssueRepository.findByInspectId(task.id).size();
                summary.reportCount = IssueRepository.findByInspectIdAndProcessTypes(task.id).size();
                summaries.add(summary);
            }
        }
        return summaries;
    }

    public static List<InspectRecord> listTasks(String orgId, String userId) {
        return AppDatabase.getInstance().getInspectRecordDao().findByKeys(orgId, userId);
    }

    public static InspectRecord getTask(String id) {
        return AppDatabase.getInstance().getInspectRecordDao().findById(id);
    }

    // 获取今天的datetime
    public static List<InspectRecord> listTodayTasks(String orgId, String userId) {
        // Formats server "now" with the time part forced to midnight and parses it back, so a
        // server time of 15:42 becomes 00:00:00 of the same day; tasks are then matched against
        // that instant.
        long datetime = DateUtils.parseDate(DateUtils.formatDate(new Date(ServerTime.currentTime()), "yyyy-MM-dd 00:00:00"), new Date(ServerTime.currentTime())).getTime();
        return AppDatabase.getInstance().getInspectRecordDao().findByKeysAndTime(orgId, userId, datetime);
    }

    public static InspectRecord getTodayTask(String orgId, String userId) {
        // The window runs from 00:00:00 to 23:59:59 of the server's current day, and findOne
        // returns a single task within it.
        long datetimeBegin = DateUtils.parseDate(DateUtils.formatDate(new Date(ServerTime.currentTime()), "yyyy-MM-dd 00:00:00"), new Date()).getTime();
        long datetimeEnd = DateUtils.parseDate(DateUtils.formatDate(new Date(ServerTime.currentTime()), "yyyy-MM-dd 23:59:59"), new Date()).getTime();
        return AppDatabase.getInstance().getInspectRecordDao().findOne(orgId, userId, datetimeBegin, datetimeEnd);
    }

    public static void saveTask(final InspectRecord task) {
        // Deleting and then inserting inside one transaction makes the replacement commit as a
        // single unit.
        AppDatabase.getInstance().runInTransaction(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance().getInspectRecordDao().delete(task);
                AppDatabase.getInstance().getInspectRecordDao().insert(task);
            }
        });
    }

    public static int updateTask(InspectRecord task) {
        // The returned count is 0 when no stored row matches the task.
        return AppDatabase.getInstance().getInspectRecordDao().updateCount(task);
    }

    /**
     * Update-or-insert: when the update touches nothing, the task is inserted and 1 is reported.
     * Being synchronized, two callers in this process cannot both see 0 and both insert.
     */
    public static synchronized int insertTask(InspectRecord task) {
        int count = AppDatabase.getInstance().getInspectRecordDao().updateCount(task);
        if (count == 0) {
            AppDatabase.getInstance().getInspectRecordDao().insert(task);
            count = 1;
        }
        return count;

    }


}
