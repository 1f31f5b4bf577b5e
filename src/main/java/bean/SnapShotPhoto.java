package bean;

/** One photo of a snapshot, a file on this device. */
public class SnapShotPhoto {
    public String snapshotId;
    public String path;
}
