package bean;

/** A snapshot taken during an inspection patrol: when, where and what the officer noted. */
public class SnapShotItem {
    public String id;
    public String localInspectId;
    public String desc;
    public String address;
    public long time;
    public double latitude;
    public double longitude;
}
