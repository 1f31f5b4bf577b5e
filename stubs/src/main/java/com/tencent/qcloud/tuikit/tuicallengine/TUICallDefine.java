/*
 * Stand-in for Tencent TUICallEngine's TUICallDefine (com.tencent.liteav.tuikit:tuicallengine),
 * not served here: only the members the app calls.
 */
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {
    public enum MediaType {
        Unknown, Audio, Video
    }

    public enum Role {
        None, Caller, Called
    }

    public enum Status {
        None, Waiting, Accept
    }

    public enum Scene {
        GROUP_CALL, MULTI_CALL, SINGLE_CALL
    }

    /** Extra settings of a call (room, timeout, offline push); the app passes none. */
    public static class CallParams {
    }
}
