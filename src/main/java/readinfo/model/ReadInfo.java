package readinfo.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A news item (NewsBean.DataBean of the river-chief home page) that a user of an org has opened:
 * its fields as the news list gave them, kept so that the item shows as read.
 */
@Entity(tableName = "ReadInfo")
public class ReadInfo {
    @PrimaryKey
    @NonNull
    public String id = "";

    public String orgId;

    public String userId;

    @ColumnInfo(name = "news_id")
    public int newsId;

    @ColumnInfo(name = "class_id")
    public int classId;

    @ColumnInfo(name = "class_name")
    public String className;

    @ColumnInfo(name = "news_title")
    public String newsTitle;

    @ColumnInfo(name = "is_top")
    public boolean isTop;

    @ColumnInfo(name = "publish_time")
    public String publishTime;

    @ColumnInfo(name = "publish_format")
    public String publishFormat;

    @ColumnInfo(name = "redirect_url")
    public String redirectUrl;

    @ColumnInfo(name = "praise_num")
    public int praiseNum;

    @ColumnInfo(name = "browse_num")
    public int browseNum;
}
