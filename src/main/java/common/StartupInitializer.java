/*
 * Passes start-up work straight to AppInitializer's shared instance and keeps no state of its own.
 */
package common;

import initializer.AppInitializer;

/**
 * 进入主界面时的初始化：登录后需要隐私授权的 SDK 初始化（已完成则不重复）
 */
public class StartupInitializer {

    public static void init() {
        AppInitializer.INSTANCE.initialize();
    }
}
