/*
 * Keeps one lazily created process-wide instance. Its init() refreshes developer mode once,
 * however often it is called.
 */
package core;

import app.common2.DeveloperMode;

import logger.LogFacade;

/**
 * 主界面的核心状态：进入主界面时按当前单位的设置载入一次开发者模式
 */
public class CoreManager {

    public static volatile CoreManager instance;

    private boolean initialized;

    public static CoreManager getInstance() {
        // Double-checked locking: because the field is volatile, the unlocked first check sees
        // either null or a fully built object.
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the refresh, so a refresh that throws is not retried.
        initialized = true;
        DeveloperMode.refreshDeveloperMode();
        LogFacade.debugObject("CoreManager 初始化完成");
    }
}
