/*
 * Room entity for the reachmap table. Each row is one map line for a reach, linked by reachId,
 * with its orgId, name, type and mapData text.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 河段的地图线路：表 reachmap，mapData 为线路点的 JSON
 */
@Entity(tableName = "reachmap")
public class TrackTask {
    @PrimaryKey
    @NonNull
    public String id;
    public String orgId;
    public String reachId;
    public String name;
    public String type;
    public String mapData;
}
