package com.telrolia.module_ytinspect.config;

import util.AppConfig;

/** The patrol service's address and the patrol officer, as the trajectory upload reads them. */
public class InspectConfig {
    public static String getBaseUrl() {
        return AppConfig.getBaseUrl();
    }

    public static String getUserId() {
        return AppConfig.getUserId();
    }
}
