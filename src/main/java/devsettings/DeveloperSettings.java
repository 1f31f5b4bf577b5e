package devsettings;

import app.common2.AppContext;
import util.SpUtils;

/**
 * The developer flags the server gave the signed-in user ("isDeveloper", "isLogEnable"), read when
 * developer mode is switched on.
 */
public class DeveloperSettings {

    public final boolean developer;

    public final boolean logEnabled;

    public DeveloperSettings(boolean developer, boolean logEnabled) {
        this.developer = developer;
        this.logEnabled = logEnabled;
    }

    public static DeveloperSettings get() {
        return new DeveloperSettings((boolean) SpUtils.get(AppContext.getApplication(), "isDeveloper", false),
                (boolean) SpUtils.get(AppContext.getApplication(), "isLogEnable", false));
    }
}
