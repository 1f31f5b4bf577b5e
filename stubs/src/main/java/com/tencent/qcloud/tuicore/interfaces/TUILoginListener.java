/*
 * Stand-in for Tencent TUICore (com.tencent.liteav.tuikit:tuicore), not served here: only the
 * members the app calls. Events of the logged-in IM account.
 */
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUILoginListener {
    /** The same account logged in on another device. */
    public void onKickedOffline() {
    }

    /** The user signature of the session ran out. */
    public void onUserSigExpired() {
    }
}
