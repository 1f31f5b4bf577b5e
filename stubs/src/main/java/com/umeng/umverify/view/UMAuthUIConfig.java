/*
 * Stand-in for the Umeng one-key login SDK (com.umeng.umsdk:uverify), which is not served here.
 * Only the members the app calls are present. It holds the authorization page settings; the
 * stand-in never shows that page.
 */
package com.umeng.umverify.view;

public class UMAuthUIConfig {
    public boolean privacyState;
    public String privacyOneName;
    public String privacyOneUrl;
    public String privacyTwoName;
    public String privacyTwoUrl;
    public int statusBarColor;

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setPrivacyState(boolean state) {
            config.privacyState = state;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
