/*
 * Stand-in for Tencent TUICallEngine's TUICommonDefine (com.tencent.liteav.tuikit:tuicallengine),
 * not served here: only the members the app calls.
 */
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {
    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
