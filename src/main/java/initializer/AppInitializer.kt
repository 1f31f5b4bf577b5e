/*
 * Coordinates the app-wide start stages. init(application) runs at launch, onPolicyAgreed or
 * init() runs after consent, initialize() runs after login and onLogout runs on logout. Each stage
 * sends its stage code to every ModuleBridge that DRouter lists. The consent-gated SDK setup in
 * initAfterPolicy is guarded by an AtomicBoolean, so repeated stages run it once per process.
 * updateState stores the main activity's lifecycle code, forwards it to the modules and, on
 * creation, starts the maintenance check.
 */
package initializer

import android.app.Application
import app.common2.AppContext
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
import com.didi.drouter.api.DRouter
import com.telrolia.module_location.bridge.ModuleBridge
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import logger.LogFacade
import recovery.RecoverySession

/**
 * 应用初始化：启动时、同意隐私政策后、登录后与退出登录时的初始化工作，并记录主界面状态
 */
object AppInitializer {

    /**
     * 主界面状态：0 创建，1 继续，2 暂停，3 销毁；-1 表示主界面尚未创建
     */
    @Volatile
    var mainState = -1
        private set

    /**
     * Set by init(application); until then AppContext's application is used in its place.
     */
    private var application: Application? = null

    private val privacyInitialized = AtomicBoolean(false)

    /**
     * 应用启动时调用。已同意隐私政策时，直接完成需授权的初始化
     */
    fun init(application: Application) {
        this.application = application
        // At launch the SDKs start only if consent was recorded earlier; otherwise they wait for
        // onPolicyAgreed.
        if (AppContext.isPolicyAgreed(application)) {
            initAfterPolicy()
        }
        notifyAction(ModuleBridge.STATE_APPLICATION_CREATE)
    }

    /**
     * 用户同意隐私政策
     */
    fun onPolicyAgreed() {
        initAfterPolicy()
        notifyAction(ModuleBridge.STATE_PRIVACY_AGREE)
    }

    /**
     * 同意隐私政策后初始化，与 onPolicyAgreed 相同
     */
    fun init() {
        initAfterPolicy()
        notifyAction(ModuleBridge.STATE_PRIVACY_AGREE)
    }

    /**
     * 登录成功、进入主界面前调用：确保需授权的初始化已完成
     */
    fun initialize() {
        // When consent was already handled, the once-only flag makes this setup a no-op and only
        // the login event goes out.
        initAfterPolicy()
        notifyAction(ModuleBridge.STATE_LOGIN_SUCCESS)
    }

    /**
     * 清除主界面状态，下次进入主界面重新记录
     */
    fun reset() {
        // Only resets the value; no module is told of it.
        mainState = -1
    }

    fun onLogout() {
        LogFacade.debugObject("退出登录，重置应用状态")
        reset()
        notifyAction(ModuleBridge.STATE_LOGOUT_SUCCESS)
    }

    fun updateState(state: Int) {
        mainState = state
        // Modules are notified after mainState already holds the new state.
        notifyModules { it.onMainActivityStateChange(state) }
        // 主界面创建时检查服务器是否将本版本列入维护
        if (state == ModuleBridge.STATE_ON_CREATE) {
            (application ?: AppContext.getApplication())?.let { RecoverySession.check(it) }
        }
    }

    private fun notifyAction(state: Int) {
        notifyModules { it.onActionStateChange(state) }
    }

    /**
     * Tells every module bridge registered with DRouter; one failing module does not stop the
     * others.
     */
    private fun notifyModules(event: (ModuleBridge) -> Unit) {
        // If DRouter cannot list the services, the event is dropped and no module hears it.
        val bridges = try {
            DRouter.build(ModuleBridge::class.java).getAllService()
        } catch (e: Throwable) {
            return
        }
        for (bridge in bridges) {
            try {
                event(bridge)
            } catch (e: Throwable) {
                LogFacade.errorFormat("模块事件处理失败:" + e.message)
            }
        }
    }

    /**
     * Runs once per process: the SDKs that may only start after the user agreed to the privacy
     * policy (Umeng statistics, AMap location and search).
     */
    private fun initAfterPolicy() {
        // Returns before the flag is set when no Application is available, so a later call can
        // still run the setup.
        val app = application ?: AppContext.getApplication() ?: return
        // compareAndSet lets only the first caller through, even when two stages run on different
        // threads.
        if (!privacyInitialized.compareAndSet(false, true)) {
            return
        }
        // A Umeng failure is logged and does not stop the AMap privacy calls below.
        try {
            UMConfigure.submitPolicyGrantResult(app, true)
            // appkey 与渠道为空时从 AndroidManifest 读取
            UMConfigure.init(app, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        } catch (e: Throwable) {
            LogFacade.errorFormat("友盟初始化失败:" + e.message)
        }
        // The show and agree flags are set for both the AMap location client and the search
        // services.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        ServiceSettings.updatePrivacyShow(app, true, true)
        ServiceSettings.updatePrivacyAgree(app, true)
    }
}
