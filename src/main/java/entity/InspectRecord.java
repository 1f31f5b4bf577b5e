package entity;

/**
 * A patrol record kept on this device (the cache list): id is the patrol's local inspect id (its
 * track and log use the same id); serverId is the server's inspect id once the patrol is known
 * there, content the record's info still to be sent with it; uploaded marks a patrol whose upload
 * has finished, so its local copy can go.
 */
public class InspectRecord {
    public String id;
    public String userId;
    public String orgId;
    public String title;
    public String name;
    public long startTime;
    public long endTime;
    public String serverId;
    public String content;
    public boolean uploaded;
}
