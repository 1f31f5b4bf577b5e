package util;

import com.telrolia.module_ytinspect.database.AppDatabase;

/** The inspection patrol's session with its local database; closed when the main screen goes. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Closes the patrol records database if it is open; the next use opens it again. */
    public void close() {
        AppDatabase database = AppDatabase.getInstance();
        if (database.isOpen()) {
            database.close();
        }
    }
}
