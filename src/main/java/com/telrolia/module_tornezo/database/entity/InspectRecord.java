/*
 * Room entity for the inspect table, keyed by a local id. The server's own patrol id is held
 * separately in inspectId. The relation fields copy the patrolled reach's code, area, name and
 * types, and userName, userId and userTel record who patrolled.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 巡河记录：表 inspect，一次巡河一行；relation* 为所巡河段
 */
@Entity(tableName = "inspect")
public class InspectRecord {
    @PrimaryKey
    @NonNull
    public String id;               //本地巡河 id
    public String orgId;
    public String inspectId;        //服务端巡河 id
    public String userName;
    public String userId;
    public String userTel;
    public String relationCode;     //河段编码
    public String relationAreaCode;
    public String relationName;
    public String relationType;
    public String relationProjectType;
    public long startTime;
    public long endTime;            //结束（提交）时间，未结束为 0
    public boolean isDelete;
    public String agent;
}
