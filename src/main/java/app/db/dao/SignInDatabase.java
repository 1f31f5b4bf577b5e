package app.db.dao;

/**
 * The sign-in database that SignInDatabaseImpl describes; it declares no members.
 */
public interface SignInDatabase {
}
