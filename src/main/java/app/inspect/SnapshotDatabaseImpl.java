/*
 * Supplies SnapshotDatabase with a static hook that lists no required type converters.
 */
package app.inspect;

import java.util.Collections;
import java.util.List;

public final class SnapshotDatabaseImpl implements SnapshotDatabase {

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
