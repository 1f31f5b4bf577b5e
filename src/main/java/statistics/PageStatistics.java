/*
 * Logs under the tag PageStatistics each page entered and how long it stayed, timing from
 * onPageResume to the next onPagePause.
 */
package statistics;

import android.app.Activity;
import android.os.SystemClock;

import logger.LogFacade;

/**
 * 开发者模式下的页面统计：记录进入的页面及停留时长
 */
public class PageStatistics {
    private long resumeTime;

    public void onPageResume(Activity activity) {
        // elapsedRealtime is unaffected by changes to the wall clock, so a user changing the time
        // cannot make a duration negative.
        resumeTime = SystemClock.elapsedRealtime();
        LogFacade.debugTagged("PageStatistics", "进入页面：" + activity.getClass().getName());
    }

    public void onPagePause(Activity activity) {
        // A pause without a recorded resume reports no duration.
        long duration = resumeTime > 0 ? SystemClock.elapsedRealtime() - resumeTime : 0;
        resumeTime = 0;
        LogFacade.debugTagged("PageStatistics", "离开页面：" + activity.getClass().getName() + "，停留" + duration + "ms");
    }
}
