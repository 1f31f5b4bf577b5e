/*
 * Implements SignInDatabase with one static method that reports no required converters.
 */
package app.db.dao;

import java.util.Collections;
import java.util.List;

public final class SignInDatabaseImpl implements SignInDatabase {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
