/*
 * Decides whether the stored login token is still valid from two expiry timestamps kept in
 * SpUtils, refreshing it through the account provider when only the access token has expired.
 * getTokenState returns a status with the token to use, and the shared instance makes callers take
 * turns.
 */
package app.common2;

import android.text.TextUtils;

import util.SpUtils;
import logger.LogFacade;

/**
 * Token管理器
 */
public class TokenManager {
    public static TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * Pairs a status code from getTokenState with the token the provider returned for that case.
     */
    public static class TokenResult {
        public int status;
        public String token;

        public TokenResult(int status, String token) {
            this.status = status;
            this.token = token;
        }

        public int getStatus() {
            return status;
        }

        public String getToken3() {
            return token;
        }
    }

    /**
     * token的状态
     * <p/>
     * 0：正常，
     * 1：token已过期，已同步刷新，
     * 2：token与refreshToken都已过期
     * <p/>
     * One check at a time: a request made while another refreshes (the splash asks the org config
     * and the menu together) waits and then finds the new token, rather than refreshing it twice.
     */
    public synchronized TokenResult getTokenState() {
        long token_timestamp = 0, refreshToken_timestamp = 0;

        Object token_timestamp_obj;
        try {
            // Each expiry is read first with a String default; if that read fails it is read again
            // with a long default, so both stored forms are accepted.
            token_timestamp_obj = SpUtils.get(AppContext.getApplication(), "login_token_timestamp", "0");
        } catch (Exception e) {
            token_timestamp_obj = SpUtils.get(AppContext.getApplication(), "login_token_timestamp", 0l);
        }

        Object refresh_token_timestamp_obj;
        try {
            refresh_token_timestamp_obj = SpUtils.get(AppContext.getApplication(), "refreshToken_timestamp", "0");
        } catch (Exception e) {
            refresh_token_timestamp_obj = SpUtils.get(AppContext.getApplication(), "refreshToken_timestamp", 0l);
        }

        // Mixed forms or an empty value leave both at 0; a parse failure leaves the value that
        // failed, and any after it, at 0.
        if (token_timestamp_obj instanceof String && refresh_token_timestamp_obj instanceof String) {
            String token_timestamp_str = (String) token_timestamp_obj;
            String refreshToken_timestamp_str = (String) refresh_token_timestamp_obj;
            if (!TextUtils.isEmpty(token_timestamp_str) && !TextUtils.isEmpty(refreshToken_timestamp_str)) {
                try {
                    token_timestamp = Long.parseLong(token_timestamp_str);
                    refreshToken_timestamp = Long.parseLong(refreshToken_timestamp_str);
                } catch (Exception ignored) {
                }
            }

        } else if (token_timestamp_obj instanceof Long && refresh_token_timestamp_obj instanceof Long) {
            token_timestamp = (long) token_timestamp_obj;
            refreshToken_timestamp = (long) refresh_token_timestamp_obj;
        }

        long current_time = System.currentTimeMillis();
        // Timestamps are absolute expiry times in ms, and a token expiry of 0 counts as not
        // expired (status 0). An expired token with its refresh expiry still ahead gives 1 and a
        // token refreshed synchronously; both past gives 2 with the stored token.
        if (token_timestamp > 0) {
            boolean isExpired = (token_timestamp - current_time) <= 0;
            LogFacade.debugObject("检查token是否过期:" + isExpired);
            if (isExpired) {
                if (refreshToken_timestamp - current_time > 0) {
                    LogFacade.debugObject("同步请求刷新token");
                    return new TokenResult(1, AppContext.getAccountProvider().refreshTokenSync());
                }
                LogFacade.debugObject("token已经过期");
                return new TokenResult(2, AppContext.getAccountProvider().getToken());
            }
        }
        return new TokenResult(0, AppContext.getAccountProvider().getToken());
    }
}
