package report;

import app.common2.AppContext;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts failed logins in the Umeng statistics (event "login_failure").
 */
public final class LoginFailureReporter {
    public static final LoginFailureReporter INSTANCE = new LoginFailureReporter();

    public static final String EVENT_ID = "login_failure";

    private LoginFailureReporter() {
    }

    public void report() {
        try {
            MobclickAgent.onEvent(AppContext.getApplication(), EVENT_ID);
        } catch (Throwable t) {
            // Statistics must never break the login page.
            t.printStackTrace();
        }
    }
}
