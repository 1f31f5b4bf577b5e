/*
 * Room entity for the trajectory table. Each row is one stored stretch of a patrol, tied to it by
 * localInspectId, with a point string, an upload flag and a creation time. Every column name is
 * spelled out with @ColumnInfo and matches its field name.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 轨迹段：表 trajectory，path 为定位点的 JSON 数组
 */
@Entity(tableName = "trajectory")
public class InspectRecord2 {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "orgId")
    public String orgId;
    @ColumnInfo(name = "localInspectId")
    public String localInspectId;
    @ColumnInfo(name = "path")
    public String path;
    @ColumnInfo(name = "point")
    public String point;
    @ColumnInfo(name = "isUploaded")
    public boolean isUploaded;
    @ColumnInfo(name = "createTime")
    public long createTime;
}
