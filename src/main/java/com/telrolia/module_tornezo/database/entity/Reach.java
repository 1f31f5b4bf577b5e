/*
 * Room entity for the reach table. Each row pairs one reach, by reachId and orgId, with a user
 * (userId and userTel). It also holds the reach's name, area code and name, type, project type and
 * a lastSelected flag.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 用户的河段：表 reach
 */
@Entity(tableName = "reach")
public class Reach {
    @PrimaryKey
    @NonNull
    public String id;
    public String orgId;
    public String userId;
    public String userTel;
    public String reachId;
    public String name;
    public String areaCode;
    public String areaName;
    public String type;
    public String projectType;
    public boolean lastSelected;
}
