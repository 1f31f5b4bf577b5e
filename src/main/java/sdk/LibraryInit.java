package sdk;

import android.app.Application;

import com.didi.drouter.api.DRouter;
import com.umeng.commonsdk.UMConfigure;

/**
 * 初始化无需隐私授权的三方库。需要授权的部分在 AppInitializer 中进行
 */
public class LibraryInit {

    public static boolean initialized = false;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        DRouter.init(application);
        // 预初始化友盟，appkey 与渠道为空时从 AndroidManifest 的 UMENG_APPKEY / UMENG_CHANNEL 读取
        UMConfigure.preInit(application, null, null);
        initialized = true;
    }

    /**
     * Lets the next init run again, e.g. after the recovery screen logs out.
     */
    public static void release(Application application) {
        initialized = false;
    }
}
