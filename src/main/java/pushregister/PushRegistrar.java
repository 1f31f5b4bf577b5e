/*
 * register installs a static tokenCallback only when a push certificate id is given; whoever
 * receives the vendor token calls it through that field. On a token, the callback passes the id
 * and token to the IM offline push manager and logs the result through PushLog. On a token error,
 * it only logs.
 */
package pushregister;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import pushcallback.PushTokenCallback;
import pushutil.PushError;
import pushutil.PushLog;

/**
 * 离线推送注册：视频账号登录后，把厂商推送（华为）发来的设备 token 连同推送证书 id 交给 IM 服务，
 * 应用不在前台时来电经厂商通道推送到本机
 */
public class PushRegistrar {
    public static final String TAG = "PushRegistrar";

    /** 厂商推送服务收到 token 时调用；为 null 时不转交 */
    public static volatile PushTokenCallback tokenCallback;

    /**
     * @param huaWeiPushId 后台配置的华为推送证书 id；没有配置时不注册
     */
    public static void register(Integer huaWeiPushId) {
        // A null or zero id clears the callback, so a token that arrives later is dropped instead
        // of being registered with an old id.
        if (huaWeiPushId == null || huaWeiPushId == 0) {
            tokenCallback = null;
            return;
        }
        tokenCallback = new PushTokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                // The id captured from register is sent with each token, so calling register again
                // replaces the callback and the id it carries.
                V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(huaWeiPushId, token), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        PushLog.i(TAG, "离线推送注册成功");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        PushLog.i(TAG, "离线推送注册失败:" + code + "," + desc);
                    }
                });
            }

            @Override
            public void onTokenError(PushError error) {
                PushLog.i(TAG, "获取推送 token 失败:" + error);
            }
        };
    }
}
