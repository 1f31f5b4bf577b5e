/*
 * Room entity for the file table. Each row is one attachment and points through relateId to its
 * issue or snapshot. It keeps the path on the device, the address set after upload, a numeric type
 * and a time.
 */
package com.telrolia.module_tornezo.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 巡河事项/随手拍的附件（图片、视频）：表 file，relateId 指向所属事项或随手拍
 */
@Entity(tableName = "file")
public class InspectItem {
    @PrimaryKey
    @NonNull
    public String id;
    public String relateId;     //所属事项/随手拍 id
    public String path;         //本地路径
    public String url;          //上传后的地址
    public int type;            //文件类型
    public long time;
}
