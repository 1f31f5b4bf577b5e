package entity;

/** How an issue was dealt with on the spot: when, what was done; its photos are tagged "process". */
public class ProcessRecord {
    public String id;
    public String issueId;
    public long processTime;
    public String result;
}
