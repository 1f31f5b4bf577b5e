package app.inspect;

/**
 * The snapshot database that SnapshotDatabaseImpl describes; it declares no members.
 */
public interface SnapshotDatabase {
}
