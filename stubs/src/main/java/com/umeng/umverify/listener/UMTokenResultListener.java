/*
 * Stand-in for the Umeng one-key login SDK (com.umeng.umsdk:uverify), which is not served here.
 * Only the members the app calls are present.
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
