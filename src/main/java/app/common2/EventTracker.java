package app.common2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 登录埋点：登录状态（StatusCodes）与登录的机构、用户，交给 EventReporter 写入日志
 */
public class EventTracker {

    public static volatile EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Counts a successful login in the Umeng statistics (event "login_success"), the counterpart
     * of report.LoginFailureReporter.
     */
    public void track(Context context) {
        try {
            MobclickAgent.onEvent(context, "login_success");
        } catch (Throwable t) {
            // Statistics must never break the login page.
            t.printStackTrace();
        }
    }

    public void track(int state) {
        EventReporter.getInstance().report("login", String.valueOf(state), null, null);
    }

    public void report(int state, String sysId, String sysName, String loginName, String userId, String realName) {
        // loginName is the account as the app stores it (AppContext.encodeId).
        EventReporter.getInstance().report("login", String.valueOf(state), sysId + "/" + sysName,
                loginName + "/" + userId + "/" + realName);
    }
}
