/*
 * Constants for login tracking: three progress states and two login-type codes.
 */
package app.codes;

/**
 * 登录埋点的状态与登录方式代码：埋点（EventTracker）上报，登录方式也保存在 "login_type"
 */
public class StatusCodes {
    /**
     * 登录状态：开始获取令牌
     */
    public static final int STATE_READY = 1;
    /**
     * 登录状态：完成
     */
    public static final int STATE_DONE = 2;
    /**
     * 登录状态：失败，原因未知
     */
    public static final int STATE_UNKNOWN = 0;

    /**
     * Has the value 0, the same as STATE_UNKNOWN, so the number alone does not tell a state from a
     * login type.
     */
    public static final int LOGIN_TYPE_UNKNOWN = 0;
    /**
     * 微信登录
     */
    public static final int LOGIN_TYPE_WE_CHAT = 3;
}
