/*
 * Room entity for the Issue table. Each row is one matter reported during a patrol and is tied to
 * that patrol by localInspectId. A row holds the reporter, a timestamp, the place as text
 * coordinates, the type, a description, how the matter is handled and an upload flag.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 巡河中上报的事项：表 Issue
 */
@Entity(tableName = "Issue")
public class InspectIssue {
    @PrimaryKey
    @NonNull
    public String id;
    public String orgId;
    public String localInspectId;   //所属巡河记录
    public String userName;
    public String userId;
    public String userTel;
    public long time;
    public String addr;
    public String lgtd;
    public String lttd;
    public String tags;             //事项类型
    public String desc;
    public String processType;      //处理方式：上报、交办、立即处理
    public String assignedTo;       //交办人
    public boolean isUploaded;
}
