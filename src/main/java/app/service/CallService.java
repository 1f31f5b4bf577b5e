/*
 * Starts voice or video calls to one or more users, each given by id.
 */
package app.service;

import android.content.Context;

import java.util.List;

/**
 * 音视频通话服务（DRouter 服务，别名 "/qvideo/service"）：给一个人或多人发起语音、视频通话
 */
public interface CallService {
    void startAudioCall(Context context, List<String> userIds);

    void startVideoCall(Context context, List<String> userIds);
}
