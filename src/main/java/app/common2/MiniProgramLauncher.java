/*
 * Opens a WeChat mini program through the WeChat OpenSDK, registered with the app id from
 * ApiConfig; appId is the mini program's user name, and an empty localUrl opens pages/index/index
 * in its release build.
 */
package app.common2;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {
    public static void launchMiniProgram(String appId,String localUrl) {
        String appId224 =  ApiConfig.wechatAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), appId224);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        req.path = localUrl.equals("") ? "pages/index/index" : localUrl;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);

    }
}
