/*
 * Room entity for the process table. Each row is one handling step of an issue, linked by issueId,
 * with a description and a time.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 事项的处理过程：表 process
 */
@Entity(tableName = "process")
public class Task {
    @PrimaryKey
    @NonNull
    public String id;
    public String issueId;
    public String desc;
    public long time;
}
