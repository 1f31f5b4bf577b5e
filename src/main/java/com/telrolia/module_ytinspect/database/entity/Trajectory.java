package com.telrolia.module_ytinspect.database.entity;

/**
 * A stretch of a patrol's track: path is a JSON array of fixes ({lgtd, lttd, time, accuracy}).
 * Fixes are added to the log's one stretch that is not uploaded yet; once uploaded, the next fix
 * starts a new stretch.
 */
public class Trajectory {
    public long id;
    public String logId;
    public String userId;
    public String path;
    public boolean uploaded;
}
