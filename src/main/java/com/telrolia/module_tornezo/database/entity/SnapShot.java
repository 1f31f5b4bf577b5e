/*
 * Room entity for the snapshot table. Each row is one quick report: reporter, time, address, text
 * coordinates and a description, plus an upload flag. localInspectId links the report to a patrol.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 随手拍：表 snapshot
 */
@Entity(tableName = "snapshot")
public class SnapShot {
    @PrimaryKey
    @NonNull
    public String id;
    public String orgId;
    public String localInspectId;
    public String userName;
    public String userId;
    public String userTel;
    public long time;
    public String addr;
    public String lgtd;
    public String lttd;
    public String desc;
    public boolean isUploaded;
}
