package app.config;

/**
 * An org's issue categories for one kind of report (bizType): tagJson holds the tag list, the
 * statuses and the tag groups, as the issue screens show them.
 */
public class TagConfig {
    public String id;
    public String appKey;
    public String title;
    public String tagJson;
    public int status;
    public String bizType;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
