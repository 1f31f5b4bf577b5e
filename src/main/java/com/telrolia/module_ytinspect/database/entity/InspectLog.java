package com.telrolia.module_ytinspect.database.entity;

/**
 * One inspection patrol on this device. id is the local inspect id that the patrol screens and the
 * location service pass around; inspectId is the server's id, empty until the patrol's info has
 * been posted.
 */
public class InspectLog {
    public String id;
    public String userId;
    public String inspectId;
    public long beginTime;
    public String userName;
    public String activityId;
}
