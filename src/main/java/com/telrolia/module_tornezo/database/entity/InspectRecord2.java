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
    public String a;
    @ColumnInfo(name = "orgId")
    public String b;
    @ColumnInfo(name = "localInspectId")
    public String c;
    @ColumnInfo(name = "path")
    public String d;
    @ColumnInfo(name = "point")
    public String e;
    @ColumnInfo(name = "isUploaded")
    public boolean f;
    @ColumnInfo(name = "createTime")
    public long g;
}
